package com.prirolor.greenFinger.recognition.detail;

/**
 * Forwards the recommendation request to the model and its outcome to the view, but only while a
 * view is attached.
 */
class RecognitionResultP implements RecognitionResultC.IPresenter, RecognitionResultC.IModel.onResponse {
    private RecognitionResultC.IView iView;
    private final RecognitionResultC.IModel iModel;

    RecognitionResultP(RecognitionResultC.IView iView) {
        this.iView = iView;
        this.iModel = new RecognitionResultM(this);
    }

    @Override
    public void onDestroy() {
        iView = null;
    }

    @Override
    public void requestRecommend(String name, int articleNum, int growingNum, int picNum) {
        if (iView != null) {
            iView.showWaitView(true);
        }
        iModel.requestRecommend(name, articleNum, growingNum, picNum);
    }

    @Override
    public void requestRecommendSuccess(EntityResponseRecognitionResult entityResponseRecognitionResult) {
        if (iView != null) {
            iView.showWaitView(false);
            iView.requestRecommendSuccess(entityResponseRecognitionResult);
        }
    }

    @Override
    public void onError() {
        if (iView != null) {
            iView.showWaitView(false);
            iView.onError();
        }
    }
}
