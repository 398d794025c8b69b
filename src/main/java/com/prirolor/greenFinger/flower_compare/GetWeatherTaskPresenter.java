/*
 * Sends two POST requests through MyOkHttpUtils and reports each outcome to the view through
 * callbacks. One request asks for the weather at a place, and the other charges beans for a task
 * code. The constructor registers the presenter with the view, so the view can call it as soon as
 * it exists. Each request body is built the same way: the common request fields are filled from
 * stored preferences and system settings, then serialized with Gson.
 */
package com.prirolor.greenFinger.flower_compare;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.green.bean.EntityReqGreenBean;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * 获取天气与花费果豆: the weather of the comparison's place (for its text sticker) and the green
 * beans the comparison costs.
 */
public class GetWeatherTaskPresenter implements GetWeatherTaskContract.PresenterInterface {
    private final GetWeatherTaskContract.ViewInterface viewInterface;

    GetWeatherTaskPresenter(GetWeatherTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getWeatherReport(LocationEntity location) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherForecast(), getWeatherRequestJson(location), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                try {
                    // Only the HTTP exchange is checked here, not the reply's error_code, so the
                    // view must check that itself. A null second argument means no error. Gson
                    // returns null for an empty body, so the view can get null for both arguments.
                    viewInterface.resultOfGetWeatherReport(new Gson().fromJson(resultJson, WeatherEntity.class), null);
                } catch (Exception e) {
                    // Gson throws on malformed JSON. The view then gets a null entity and the
                    // localized server_error text.
                    viewInterface.resultOfGetWeatherReport(null, MyApplication.getMyApplicationContext().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetWeatherReport(null, message);
            }
        });
    }

    @Override
    public void beansCost(String task_code) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBeansCost(), getBeansCostJson(task_code), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                BaseResponseEntity result;
                try {
                    result = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                } catch (Exception e) {
                    viewInterface.beansCostFail(MyApplication.getMyApplicationContext().getString(R.string.server_error));
                    return;
                }
                // Only error_code "success" counts as charged. A reply carrying another code, such
                // as "041", goes to beansCostFail with its error_msg. A null result passes a null
                // message.
                if (result != null && "success".equals(result.getError_code())) {
                    viewInterface.beansCostSuccess();
                } else {
                    viewInterface.beansCostFail(result == null ? null : result.getError_msg());
                }
            }

            @Override
            public void failure(String message) {
                viewInterface.beansCostFail(message);
            }
        });
    }

    /**
     * Reads location without a null check, so the caller must pass one. Its latitude and longitude
     * fill the common lc_lat and lc_long fields, alongside its country and city.
     */
    private String getWeatherRequestJson(LocationEntity location) {
        WeatherRequestEntity entity = new WeatherRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_SECRET");
        // Version, token and user id are read from preferences on every call, so a new sign-in
        // takes effect in the next request.
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLc_lat(location.getLatitude());
        entity.setLc_long(location.getLongitude());
        entity.setCountry(location.getCountry());
        entity.setCity(location.getCity());
        return new Gson().toJson(entity);
    }

    /**
     * The task code travels as type, and unlike the weather request no location is sent.
     */
    private String getBeansCostJson(String type) {
        EntityReqGreenBean entity = new EntityReqGreenBean();
        entity.setType(type);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }
}
