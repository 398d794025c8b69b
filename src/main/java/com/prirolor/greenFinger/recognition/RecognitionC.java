/*
 * Groups the three contracts of the recognition screen: the activity implements IView,
 * RecognitionP implements IPresenter and IModel.onResponse, and RecognitionM implements IModel.
 * Calls go from view to presenter to model. Results come back from model to presenter to view,
 * either through a matching success callback or through onError.
 */
package com.prirolor.greenFinger.recognition;

import com.prirolor.greenFinger.recognition.entity.BaiDuJson;
import com.prirolor.greenFinger.recognition.entity.RecognitionResult;

import java.io.File;

class RecognitionC {
    interface IView {
        void showWaitView(boolean isShow);

        void onError();

        /**
         * The four BaiDu callbacks are steps of one chain, and each carries what the next
         * presenter call needs.
         */
        void getBaiDuHttpSuccess(String result);

        void uploadImgToBaiDuSuccess(BaiDuJson baiDuJson);

        void uploadInfoToBaiDuSuccess(String result);

        void recognitionByBaiDuSuccess(RecognitionResult recognitionResult);

        void recognitionByUsSuccess(RecognitionResult recognitionResult);
    }

    interface IPresenter {
        void getBaiDuHttp(String userAgent);

        void uploadImgToBaiDu(String userAgent, File file);

        void uploadInfoToBaiDu(String userAgent, String url, String sign, String sismid, String shituvs);

        void recognitionByBaiDu(String html, File file);

        void recognitionByUs(File file);

        void onDestroy();
    }

    interface IModel {
        /**
         * Implemented by the presenter, which the model receives in its constructor.
         */
        interface onResponse {
            void getBaiDuHttpSuccess(String result);

            void uploadImgToBaiDuSuccess(BaiDuJson baiDuJson);

            void uploadInfoToBaiDuSuccess(String result);

            void recognitionByBaiDuSuccess(RecognitionResult recognitionResult);

            void recognitionByUsSuccess(RecognitionResult recognitionResult);

            void onError();
        }

        void getBaiDuHttp(String userAgent);

        void uploadImgToBaiDu(String userAgent, File file);

        void uploadInfoToBaiDu(String userAgent, String url, String sign, String sismid, String shituvs);

        void recognitionByBaiDu(String html, File file);

        void recognitionByUs(File file);
    }
}
