/*
 * Passes each request from the view to RecognitionM and relays the model's callbacks back to the
 * view. Once onDestroy has cleared iView, every relay is skipped, so late network replies go
 * nowhere, while new requests still reach the model. showWaitView(true) is sent before each
 * request. showWaitView(false) is sent only with an error or one of the two final results, so
 * intermediate steps keep the waiting state.
 */
package com.prirolor.greenFinger.recognition;

import com.prirolor.greenFinger.recognition.entity.BaiDuJson;
import com.prirolor.greenFinger.recognition.entity.RecognitionResult;

import java.io.File;

class RecognitionP implements RecognitionC.IPresenter, RecognitionC.IModel.onResponse {
    private RecognitionC.IView iView;
    private RecognitionC.IModel iModel;

    RecognitionP(RecognitionC.IView iView) {
        this.iView = iView;
        // The model gets this presenter as its callback target, so every model result returns here
        // first.
        this.iModel = new RecognitionM(this);
    }

    @Override
    public void onDestroy() {
        // Only the view reference is cleared. The model is not told, and any answer still arriving
        // is dropped by the null checks below.
        iView = null;
    }

    @Override
    public void getBaiDuHttp(String userAgent) {
        if (iView != null) {
            iView.showWaitView(true);
        }
        iModel.getBaiDuHttp(userAgent);
    }

    @Override
    public void uploadImgToBaiDu(String userAgent, File file) {
        if (iView != null) {
            iView.showWaitView(true);
        }
        iModel.uploadImgToBaiDu(userAgent, file);
    }

    @Override
    public void uploadInfoToBaiDu(String userAgent, String url, String sign, String sismid, String shituvs) {
        if (iView != null) {
            iView.showWaitView(true);
        }
        iModel.uploadInfoToBaiDu(userAgent, url, sign, sismid, shituvs);
    }

    @Override
    public void recognitionByBaiDu(String html, File file) {
        if (iView != null) {
            iView.showWaitView(true);
        }
        iModel.recognitionByBaiDu(html, file);
    }

    @Override
    public void recognitionByUs(File file) {
        if (iView != null) {
            iView.showWaitView(true);
        }
        iModel.recognitionByUs(file);
    }

    @Override
    public void onError() {
        if (iView != null) {
            iView.showWaitView(false);
            iView.onError();
        }
    }

    @Override
    public void getBaiDuHttpSuccess(String result) {
        if (iView != null) {
            // Intermediate results go to the view, which starts the next step, so with the view
            // gone the chain stops here.
            iView.getBaiDuHttpSuccess(result);
        }
    }

    @Override
    public void uploadImgToBaiDuSuccess(BaiDuJson baiDuJson) {
        if (iView != null) {
            iView.uploadImgToBaiDuSuccess(baiDuJson);
        }
    }

    @Override
    public void uploadInfoToBaiDuSuccess(String result) {
        if (iView != null) {
            iView.uploadInfoToBaiDuSuccess(result);
        }
    }

    @Override
    public void recognitionByBaiDuSuccess(RecognitionResult recognitionResult) {
        if (iView != null) {
            iView.showWaitView(false);
            iView.recognitionByBaiDuSuccess(recognitionResult);
        }
    }

    @Override
    public void recognitionByUsSuccess(RecognitionResult recognitionResult) {
        if (iView != null) {
            iView.showWaitView(false);
            iView.recognitionByUsSuccess(recognitionResult);
        }
    }
}
