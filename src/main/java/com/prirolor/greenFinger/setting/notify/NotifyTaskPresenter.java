/*
 * Sends one notification setting change to the server and reports the outcome to the view. The
 * constructor registers itself with the view through setPresenter, so creating it is enough to
 * connect the two. save serializes the request with getRequestJson and posts it to the
 * user-setting update endpoint. On success it calls resultOfSave with the Gson-parsed response and
 * a null message; on failure it passes null and the error message.
 */
package com.prirolor.greenFinger.setting.notify;

import com.google.gson.Gson;
import com.prirolor.greenFinger.setting.notify.entity.NotifyRequestEntity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * 开关设置
 */
public class NotifyTaskPresenter implements NotifyTaskContract.PresenterInterface {
    private NotifyTaskContract.ViewInterface viewInterface;

    NotifyTaskPresenter(NotifyTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void save(String key, String val) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingUpdate(), getRequestJson(key, val), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                Gson gson = new Gson();
                viewInterface.resultOfSave(gson.fromJson(resultJson, NotifyResponseEntity.class), null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfSave(null, errorMessage);
            }
        });
    }

    /**
     * Builds the request body from the fixed app id and secret, the stored version name, token and
     * user id, the system language and time zone, and the given key and value, then serializes it
     * with Gson.
     */
    private String getRequestJson(String key, String val) {
        NotifyRequestEntity requestEntity = new NotifyRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setKey(key);
        requestEntity.setValue(val);
        return new Gson().toJson(requestEntity);
    }
}
