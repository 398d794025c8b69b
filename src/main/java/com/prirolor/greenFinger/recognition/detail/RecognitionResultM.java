/*
 * Posts the recommendation request and turns the reply into callbacks. requestRecommend builds a
 * JSON body with getRequestJson, posts it to the recognition detail endpoint through
 * MyOkHttpUtils, parses the reply with Gson and calls requestRecommendSuccess or onError on the
 * stored onResponse.
 */
package com.prirolor.greenFinger.recognition.detail;

import com.google.gson.Gson;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

class RecognitionResultM implements RecognitionResultC.IModel {

    private RecognitionResultC.IModel.onResponse onResponse;

    public RecognitionResultM(RecognitionResultC.IModel.onResponse onResponse) {
        this.onResponse = onResponse;
    }

    @Override
    public void requestRecommend(String name, int articleNum, int growingNum, int picNum) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getRecognitionDetail(), getRequestJson(name, articleNum, growingNum, picNum),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String result) {
                        EntityResponseRecognitionResult entityResponseRecognitionResult = new Gson().fromJson(result, EntityResponseRecognitionResult.class);
                        // A reply counts as success only when it parses to a non-null object whose
                        // error_code equals "success"; a null result or any other code goes to
                        // onError.
                        if (entityResponseRecognitionResult != null && "success".equals(entityResponseRecognitionResult.getError_code())) {
                            onResponse.requestRecommendSuccess(entityResponseRecognitionResult);
                        } else {
                            onResponse.onError();
                        }
                    }

                    @Override
                    public void failure(String error) {
                        // A transport failure is reported the same way as a rejected reply, and
                        // the error text is dropped.
                        onResponse.onError();
                    }
                });
    }

    // 识别结果 数据 请求 json 封装
    private String getRequestJson(String name, int articleNum, int growingNum, int picNum) {
        // The common fields are filled on every call: app id and secret, the app version, token
        // and user id from shared preferences, and the system language and time zone.
        EntityRequestRecognitionResult entityRequestRecognitionResult = new EntityRequestRecognitionResult();
        entityRequestRecognitionResult.setAppId("YOUR_APP_ID");
        entityRequestRecognitionResult.setSecret("YOUR_APP_SECRET");
        entityRequestRecognitionResult.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entityRequestRecognitionResult.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entityRequestRecognitionResult.setLang(SystemInfoUtils.getSystemLanguage());
        entityRequestRecognitionResult.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entityRequestRecognitionResult.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        // Copies the caller's name and counts unchanged into the request.
        entityRequestRecognitionResult.setName(name);
        entityRequestRecognitionResult.setArticle_num(articleNum);
        entityRequestRecognitionResult.setGrowing_num(growingNum);
        entityRequestRecognitionResult.setPic_num(picNum);

        return new Gson().toJson(entityRequestRecognitionResult);
    }
}
