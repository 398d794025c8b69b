/*
 * Pairs the publish screen with its presenter. The presenter interface lists the requests the
 * screen can start, and the view interface lists the callbacks through which each outcome comes
 * back. In PublishTaskPresenter, each result callback receives either a parsed response or an
 * error message, with the other argument null.
 */
package com.prirolor.greenFinger.publish.normal;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.entity.response.PersonalGardenInfoResponseEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;
import com.prirolor.greenFinger.publish.normal.entity.PublishUploadImagesResponseEntity;

import java.io.File;
import java.util.ArrayList;

public class PublishTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfSaveFile(final PublishUploadImagesResponseEntity response, final String errorMsg);

        void resultOfSaveContent(final PublishSaveContentResponse response, final String errorMsg);

        void resultOfGetFollowers(final PersonalGardenInfoResponseEntity response, final String errorMsg);

        /**
         * Called only when the request went through and the server's error_code was success; every
         * other outcome goes to beansCostFail.
         */
        void beansCostSuccess();

        void beansCostFail(String errorMsg);
    }


    interface PresenterInterface extends BasePresenterInterface {

        /**
         * isOgImage is sent as the original form field, as 1 or 0.
         */
        void saveFile(ArrayList<File> files, boolean isOgImage);

        void saveContent(String type, String content, String uIds, String file_list, String flowerId, String to_growing, String to_album);

        void getFollowers();

        void beansCost(String type);

    }
}
