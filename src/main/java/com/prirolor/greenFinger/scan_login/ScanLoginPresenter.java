/*
 * Sends the scan-login request and reports the outcome to the view. scanLogin builds a JSON body
 * from stored session values plus the sid and posts it. It turns the reply into a
 * BaseResponseEntity and passes either that entity or the failure message to resultOfScanLogin.
 */
package com.prirolor.greenFinger.scan_login;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class ScanLoginPresenter implements ScanLoginContract.PresenterInterface {

    private ScanLoginContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view immediately, so callers only need to construct it.
     */
    public ScanLoginPresenter(ScanLoginContract.ViewInterface viewInterfaceRef) {
        viewInterface = viewInterfaceRef;
        viewInterface.setPresenter(this);
    }

    @Override
    public void scanLogin(String sid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getScanLogin(), getJson(sid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Gson returns null for an empty body, which the view treats like a failure;
                // non-JSON bodies are reported the same way.
                BaseResponseEntity entity;
                try {
                    entity = new Gson().fromJson(result, BaseResponseEntity.class);
                } catch (JsonParseException e) {
                    entity = null;
                }
                // The message argument is always null on this path; the view tells outcomes apart
                // only by the entity.
                viewInterface.resultOfScanLogin(entity, null);
            }

            @Override
            public void failure(String error_message) {
                viewInterface.resultOfScanLogin(null, error_message);
            }
        });
    }

    /**
     * Fields come from shared preferences ("version_name", "token", "user_id") and the device
     * language and time zone. Gson leaves null values out of the JSON by default, so a missing sid
     * or token is omitted rather than sent as null.
     */
    private String getJson(String sid) {
        EntityScanLoginRequest request = new EntityScanLoginRequest();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        request.setSid(sid);
        return new Gson().toJson(request);
    }
}
