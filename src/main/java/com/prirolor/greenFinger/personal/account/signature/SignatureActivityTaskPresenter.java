/*
 * Submits the signature text to the intro-update endpoint and reports back to the view. The JSON
 * body carries the text as intro plus app credentials, version, system language, token and user
 * id. The version, token and user id are read from shared preferences. When the reply's error_code
 * is "success", the text is stored locally under intro, which SignatureActivity shows as its hint.
 * On success the view gets the parsed entity with a null message; on failure it gets a null entity
 * with the message.
 */
package com.prirolor.greenFinger.personal.account.signature;

import com.google.gson.Gson;
import com.prirolor.greenFinger.personal.account.signature.entity.request.SignatureActivityRequestEntity;
import com.prirolor.greenFinger.personal.account.signature.entity.response.SignatureActivityResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class SignatureActivityTaskPresenter implements SignatureActivityTaskContract.PresenterInterface {

    private SignatureActivityTaskContract.ViewInterface mViewInterface;

    public SignatureActivityTaskPresenter(SignatureActivityTaskContract.ViewInterface viewInterface) {
        mViewInterface = viewInterface;
        // Hands itself to the view so the activity can call modifySignature without keeping the
        // constructed instance.
        mViewInterface.setPresenter(this);
    }

    @Override
    public void modifySignature(final String signature) {
        String requestJson = getRequestJson(signature);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUpdateIntroUrl(), requestJson, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                Gson gson = new Gson();
                SignatureActivityResponseEntity responseEntity = gson.fromJson(resultJson, SignatureActivityResponseEntity.class);
                // The local intro is overwritten only after the server accepts the change.
                if (responseEntity.getError_code().equals("success")) {
                    MySharedPreferencesUtils.newInstance().putStringValue("intro", signature);
                }
                mViewInterface.modifySignatureResult(responseEntity, null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.modifySignatureResult(null, message);
            }
        });
    }

    /**
     * The body is rebuilt on each call, so the token and user id reflect the preferences at save
     * time.
     */
    private String getRequestJson(String signature) {
        SignatureActivityRequestEntity requestEntity = new SignatureActivityRequestEntity();
        requestEntity.setIntro(signature);

        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        Gson gson = new Gson();
        String requestJson = gson.toJson(requestEntity);
        return requestJson;
    }
}
