/*
 * Runs the account-deletion request for the settings screen. deleteAccount posts a JSON body of
 * stored session fields and reports through resultOfDeleteAccount. It passes a parsed entity with
 * a null message on success, and a null entity with a message otherwise.
 */
package com.prirolor.greenFinger.setting;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class SettingsTaskPresenter implements SettingsTaskContract.PresenterInterface {

    private SettingsTaskContract.ViewInterface viewInterface;

    /**
     * Package-private constructor that registers itself with the view through setPresenter, so
     * creating it is enough.
     */
    SettingsTaskPresenter(SettingsTaskContract.ViewInterface viewInterfaceRef) {
        this.viewInterface = viewInterfaceRef;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void deleteAccount() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getDeleteAccount(), getRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Gson returns null for an empty body and throws for non-JSON bodies;
                // both cases are passed to the view as an error message.
                BaseResponseEntity entity;
                try {
                    entity = new Gson().fromJson(result, BaseResponseEntity.class);
                } catch (JsonParseException e) {
                    entity = null;
                }
                // A null entity, from an empty or non-JSON body, is paired with a fixed message so
                // the view has text to show on this path.
                if (entity == null) {
                    viewInterface.resultOfDeleteAccount(null, "Invalid server response");
                } else {
                    viewInterface.resultOfDeleteAccount(entity, null);
                }
            }

            @Override
            public void failure(String error_message) {
                // Transport failures forward the listener's message unchanged.
                viewInterface.resultOfDeleteAccount(null, error_message);
            }
        });
    }

    /**
     * Unlike the settings-update body, this one has no key or value: only the app credentials, the
     * stored version name, token and user id, and the device language and time zone.
     */
    private String getRequestJson() {
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return (new Gson().toJson(entity));
    }

}
