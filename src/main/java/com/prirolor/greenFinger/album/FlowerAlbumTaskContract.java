/*
 * Pairs the album screen's presenter requests with the view callbacks that report their outcomes.
 * Each network request (list, upload, delete, bean cost) has a matching view method. The view is
 * handed its presenter through setPresenter from the base view type. onDestroy ends the pairing so
 * that no later result reaches the view.
 */
package com.prirolor.greenFinger.album;

import com.prirolor.greenFinger.album.entity.FlowerAlbumResponse;
import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.File;
import java.util.ArrayList;

class FlowerAlbumTaskContract {

    interface PresenterInterface extends BasePresenterInterface {

        void getFlowerPicList(String uid, String fid, String pre_id, String page_size);

        void uploadFlowerPic(String fid, ArrayList<File> fileList, boolean isOgImage);

        void deleteFlowerPic(String fid, ArrayList<String> idStringArrayList);

        void beansCost(String type);

        /**
         * After this call, results of requests still in flight are dropped instead of delivered.
         */
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<FlowerAlbumTaskContract.PresenterInterface> {

        /**
         * Gets either a parsed response with a null message or a null response with an error
         * message.
         */
        void resultOfUploadFlowerPic(BaseResponseEntity result, String errorMsg);

        void resultOfDeleteFlowerPic(BaseResponseEntity result, String errorMsg);

        void resultOfGetFlowerPicList(FlowerAlbumResponse result, String errorMsg);

        /**
         * Bean cost reports success and failure through two callbacks instead of one result pair.
         */
        void beansCostSuccess();

        void beansCostFail(String msg);
    }
}
