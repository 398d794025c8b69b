/*
 * Sends a single key/value user-setting update to the server and reports the outcome to its view.
 * The constructor registers itself on the view through setPresenter, so creating it is all a view
 * needs to do to get a presenter. editTemperatureType builds a JSON body with getRequestJson and
 * posts it via MyOkHttpUtils. On success the response text is parsed by Gson into a
 * NotifyResponseEntity and passed on with a null error; on failure a null entity and the error
 * message are passed. The callback is forwarded on whatever thread MyOkHttpUtils delivers it.
 */
package com.prirolor.greenFinger.setting.temperature;

import com.google.gson.Gson;
import com.prirolor.greenFinger.setting.notify.entity.NotifyRequestEntity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class TemperatureTaskPresenter implements TemperatureTaskContract.PresenterInterface {
    private TemperatureTaskContract.ViewInterface viewInterface;

    TemperatureTaskPresenter(TemperatureTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Hands this presenter to the view; this call is the only way the view receives it.
        this.viewInterface.setPresenter(this);
    }



    @Override
    public void editTemperatureType(String key,String value) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingUpdate(), getRequestJson(key,value), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                NotifyResponseEntity responseEntity;
                Gson gson = new Gson();
                // If the text is not valid JSON for NotifyResponseEntity, Gson throws
                // JsonSyntaxException here and the view is not called.
                responseEntity = gson.fromJson(result,NotifyResponseEntity.class);
                viewInterface.resultOfEditTemperatureType(responseEntity,null);
            }

            @Override
            public void failure(String error_message) {
                viewInterface.resultOfEditTemperatureType(null, error_message);
            }
        });
    }

    /**
     * Fills the shared request fields from preferences (version_name, token, user_id) and from the
     * system language and time zone, then sets the caller's key and value and serialises the
     * entity with Gson.
     */
    private String getRequestJson(String key,String value) {
        NotifyRequestEntity requestEntity = new NotifyRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setKey(key);
        requestEntity.setValue(value);

        Gson requestJson = new Gson();
        return requestJson.toJson(requestEntity);
    }
}
