/*
 * Groups the contracts of the recognition result screen's model, view and presenter. The view asks
 * the presenter for recommendations, the presenter calls the model, and the model reports back
 * through onResponse, whose two methods match IView's.
 */
package com.prirolor.greenFinger.recognition.detail;

class RecognitionResultC {

    interface IModel {

        void requestRecommend(String name, int articleNum, int growingNum, int picNum);

        interface onResponse {

            void requestRecommendSuccess(EntityResponseRecognitionResult entityResponseRecognitionResult);

            void onError();
        }
    }

    interface IView {

        void requestRecommendSuccess(EntityResponseRecognitionResult entityResponseRecognitionResult);

        void onError();

        void showWaitView(boolean isShow);
    }

    interface IPresenter {

        void onDestroy();

        void requestRecommend(String name, int articleNum, int growingNum, int picNum);
    }
}
