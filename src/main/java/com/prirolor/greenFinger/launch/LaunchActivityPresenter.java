/*
 * Runs the four launch-time server requests for the view it is built with. Each request method
 * builds a JSON body from the app id, the secret and values saved in MySharedPreferencesUtils. It
 * posts that body through MyOkHttpUtils and hands the outcome to the view's matching result
 * callback. On success Gson turns the reply into the callback's entity, and a transport failure
 * passes a null entity with the error message. The four requests share no state besides the view
 * and may be called in any order.
 */
package com.prirolor.greenFinger.launch;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.EntityResponseCheckToken;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class LaunchActivityPresenter implements LaunchActivityContract.PresenterInterface {
    /**
     * The view that receives every result; it is assigned only in the constructor, so every
     * callback, including one that arrives late, goes to that same view.
     */
    private LaunchActivityContract.ViewInterface mViewInterface;

    /**
     * Links both directions: stores the view for callbacks and registers this presenter with it
     * through setPresenter.
     */
    LaunchActivityPresenter(LaunchActivityContract.ViewInterface viewInterface) {
        mViewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getPublicConfig() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getPublicConfig(), getPublicConfigRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                try {
                    PublicConfigResponseEntity resultEntity = new Gson().fromJson(resultJson, PublicConfigResponseEntity.class);
                    mViewInterface.resultOfGetPublicConfig(resultEntity, null);
                } catch (Exception e) {
                    mViewInterface.resultOfGetPublicConfig(null, null);
                }
            }

            @Override
            public void failure(String errorMsg) {
                mViewInterface.resultOfGetPublicConfig(null, errorMsg);
            }
        });
    }

    /**
     * Builds the config request body. Each stored value is read from preferences at call time, so
     * a token or user id saved after login is sent on the next call. Unlike the check-token and
     * reminds bodies, it carries no time zone.
     */
    private String getPublicConfigRequestJson() {
        BaseRequestEntity baseRequest = new BaseRequestEntity();
        baseRequest.setAppId("YOUR_APP_ID");
        baseRequest.setSecret("YOUR_APP_SECRET");
        baseRequest.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequest.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequest.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        baseRequest.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        return new Gson().toJson(baseRequest);
    }

    @Override
    public void checkToken() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getOauthCheckTokenUrl(), getCheckTokenRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // A body Gson rejects reaches resultOfCheckToken as a null entity with the parse
                // error as message. The same holds in getReminds and getUserSetting.
                EntityResponseCheckToken result;
                try {
                    result = new Gson().fromJson(resultJson, EntityResponseCheckToken.class);
                } catch (JsonParseException e) {
                    mViewInterface.resultOfCheckToken(null, e.getMessage());
                    return;
                }
                // Reached only when parsing did not throw; result can still be null, for example
                // when the body is the JSON literal null.
                mViewInterface.resultOfCheckToken(result, null);
            }

            @Override
            public void failure(String errorMsg) {
                mViewInterface.resultOfCheckToken(null, errorMsg);
            }
        });
    }

    /**
     * Same fields as the config body plus the device time zone from SystemInfoUtils.
     */
    private String getCheckTokenRequestJson() {
        BaseRequestEntity baseRequest = new BaseRequestEntity();
        baseRequest.setAppId("YOUR_APP_ID");
        baseRequest.setSecret("YOUR_APP_SECRET");
        baseRequest.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequest.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        baseRequest.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequest.setTime_zone(SystemInfoUtils.getCurrentTimeZone());

        baseRequest.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        Gson gson = new Gson();
        String paramsJson = gson.toJson(baseRequest);
        return paramsJson;
    }

    /**
     * Fetches the reminder list from the clock-list address; parsing and error handling match
     * checkToken, with delivery to resultOfGetReminds.
     */
    @Override
    public void getReminds() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockClockList(), getRemindsRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                NotifyEntity result;
                try {
                    result = new Gson().fromJson(resultJson, NotifyEntity.class);
                } catch (JsonParseException e) {
                    mViewInterface.resultOfGetReminds(null, e.getMessage());
                    return;
                }
                mViewInterface.resultOfGetReminds(result, null);
            }

            @Override
            public void failure(String errorMsg) {
                mViewInterface.resultOfGetReminds(null, errorMsg);
            }
        });
    }

    /**
     * Field for field the same body as getCheckTokenRequestJson; the two are built separately, so
     * changing one leaves the other as it is.
     */
    private String getRemindsRequestJson() {
        BaseRequestEntity baseRequest = new BaseRequestEntity();
        baseRequest.setAppId("YOUR_APP_ID");
        baseRequest.setSecret("YOUR_APP_SECRET");
        baseRequest.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequest.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        baseRequest.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequest.setTime_zone(SystemInfoUtils.getCurrentTimeZone());

        baseRequest.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(baseRequest);
    }

    /**
     * Posts getUserSettingJson to the user-setting address and delivers the parsed
     * UserSettingResponse, or null with the failure message, to resultOfGetUserSetting.
     */
    @Override
    public void getUserSetting() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingInfo(), getUserSettingJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                UserSettingResponse resultEntity;
                try {
                    resultEntity = new Gson().fromJson(resultJson, UserSettingResponse.class);
                } catch (JsonParseException e) {
                    mViewInterface.resultOfGetUserSetting(null, e.getMessage());
                    return;
                }
                mViewInterface.resultOfGetUserSetting(resultEntity, null);
            }

            @Override
            public void failure(String errorMsg) {
                mViewInterface.resultOfGetUserSetting(null,errorMsg);
            }
        });
    }

    /**
     * Same fields as the config body and no time zone; token and user_id come from preferences, so
     * before any login they are whatever getStringValue returns for a missing key.
     */
    private String getUserSettingJson() {
        BaseRequestEntity baseRequest = new BaseRequestEntity();
        baseRequest.setAppId("YOUR_APP_ID");
        baseRequest.setSecret("YOUR_APP_SECRET");
        baseRequest.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequest.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequest.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        baseRequest.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        Gson gson = new Gson();
        String paramsJson = gson.toJson(baseRequest);
        return paramsJson;
    }
}
