/*
 * Asks the server to verify the stored email address and reports the outcome to the account
 * security view. The constructor hands itself to the view through setPresenter, so creating it
 * connects the two. checkEmail posts the JSON from getRequestJson to the email-valid endpoint. It
 * then calls resultOfCheckEmail with the Gson-parsed BaseResponseEntity and a null message on
 * success, or with null and the error message on failure.
 */
package com.prirolor.greenFinger.setting.safe;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.setting.safe.email.entity.CheckEmailRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class AccountSafeTaskPresenter implements AccountSafeTaskContract.PresenterInterface {
    private AccountSafeTaskContract.ViewInterface viewInterface;

    AccountSafeTaskPresenter(AccountSafeTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void checkEmail() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getRegisterEmailValid(), getRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                Gson g = new Gson();
                BaseResponseEntity responseEntity = g.fromJson(resultJson, BaseResponseEntity.class);
                viewInterface.resultOfCheckEmail(responseEntity, null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfCheckEmail(null, errorMessage);
            }
        });
    }

    /**
     * Takes no arguments: the email address, token, user id and version name all come from shared
     * preferences. Alongside them go the fixed app id and secret and the system language and time
     * zone, serialized by Gson.
     */
    private String getRequestJson() {
        CheckEmailRequestEntity requestEntity = new CheckEmailRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setEmail(MySharedPreferencesUtils.newInstance().getStringValue("email"));
        Gson g = new Gson();
        return g.toJson(requestEntity);
    }
}
