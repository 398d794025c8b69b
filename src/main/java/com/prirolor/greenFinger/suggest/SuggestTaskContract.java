/*
 * Defines the view and presenter pair for sending a suggestion. The presenter uploads images and
 * posts the text, and it reports each result back to the view as either a parsed response or an
 * error message.
 */
package com.prirolor.greenFinger.suggest;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.suggest.entity.SuggestUploadImagesResponseEntity;

import java.io.File;
import java.util.ArrayList;

class SuggestTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Gets a null response on failure and a null message on success; the same holds for
         * resultOfSaveContent.
         */
        void resultOfSaveFile(SuggestUploadImagesResponseEntity responseJson, String errorMessage);

        void resultOfSaveContent(BaseResponseEntity responseJson, String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void saveFile(ArrayList<File> file);

        /**
         * file_list may be null to send the text without any images.
         */
        void saveContent(String content, String file_list);

        void onDestroy();
    }
}
