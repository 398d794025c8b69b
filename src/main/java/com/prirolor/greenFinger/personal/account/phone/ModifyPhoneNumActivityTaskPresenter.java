/*
 * Sends a new phone number to the server and reports the outcome to the view. The JSON body holds
 * the number plus app credentials and session values read from shared preferences. When the
 * reply's error_code is "success", the number is also saved locally under key_phone_num, so the
 * screen's hint shows it next time. On success the view gets the parsed entity with a null
 * message; on failure it gets a null entity with the failure message.
 */
package com.prirolor.greenFinger.personal.account.phone;

import com.google.gson.Gson;
import com.prirolor.greenFinger.personal.account.phone.request.ModifyPhoneNumRequestEntity;
import com.prirolor.greenFinger.personal.account.phone.response.ModifyPhoneNumResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class ModifyPhoneNumActivityTaskPresenter implements ModifyPhoneNumActivityTaskContract.PresenterInterface {

    private ModifyPhoneNumActivityTaskContract.ViewInterface mViewInterface;

    public ModifyPhoneNumActivityTaskPresenter(ModifyPhoneNumActivityTaskContract.ViewInterface viewInterface) {
        mViewInterface = viewInterface;
        // Registers itself with the view so the activity can call modifyPhoneNum; the activity
        // only has to construct this presenter.
        mViewInterface.setPresenter(this);
    }

    @Override
    public void modifyPhoneNum(final String phoneNum) {
        String requestJson = getRequestJson(phoneNum);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUpdatePhoneNumUrl(), requestJson, new MyOkHttpUtils.OnOkHttpResponseListener() {

            @Override
            public void success(String resultJson) {
                Gson gson = new Gson();
                ModifyPhoneNumResponseEntity responseEntity = gson.fromJson(resultJson, ModifyPhoneNumResponseEntity.class);
                // The local copy is updated only after the server accepts the change, so a refused
                // number does not replace the stored one.
                if (responseEntity.getError_code().equals("success")) {
                    MySharedPreferencesUtils.newInstance().putStringValue("key_phone_num", phoneNum);
                }
                mViewInterface.modifyPhoneNumResult(responseEntity, null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.modifyPhoneNumResult(null, message);
            }
        });
    }

    /**
     * The body is rebuilt on each call, so the token, user id and version reflect the preferences
     * at save time.
     */
    private String getRequestJson(String phoneNum) {
        ModifyPhoneNumRequestEntity requestEntity = new ModifyPhoneNumRequestEntity();
        requestEntity.setPhone_num(phoneNum);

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
