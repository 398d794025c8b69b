/*
 * Fetches a weather report for a location and hands it to the view. It builds a JSON request from
 * fixed app credentials, stored user values, system settings and the location, posts it to the
 * forecast endpoint, and parses the reply into a WeatherEntity with Gson. Every outcome reaches
 * the view through resultOfGetWeatherReport. On success that is the entity with a null message; if
 * parsing throws, it is null with the server-error string; if the request fails, it is null with
 * the failure message. The constructor registers itself with the view, so the view holds its
 * presenter once construction ends.
 */
package com.prirolor.greenFinger.main.garden.weather;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class WeatherTaskPresenter implements WeatherTaskContract.PresenterInterface {
    private WeatherTaskContract.ViewInterface viewInterface;

    //构造器,将view实现类的引用作为参数
    public WeatherTaskPresenter(WeatherTaskContract.ViewInterface viewInterface) {
        //让view实现类获取到presenter的引用
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getWeatherReport( LocationEntity locationEntity) {
        // The request body is built before the post starts, so locationEntity must be non-null
        // here.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherForecast(), getWeatherRequestJson(locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                try {
                    // An exception thrown in this try block is reported to the view as the
                    // server_error string resource instead of the entity.
                    WeatherEntity entity = new Gson().fromJson(resultJson, WeatherEntity.class);
                    viewInterface.resultOfGetWeatherReport(entity,null);
                } catch (Exception e) {
                    viewInterface.resultOfGetWeatherReport(null,MyApplication.getMyApplicationContext().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetWeatherReport(null,message);
            }
        });
    }

    /**
     * Combines app id and secret, the stored version name, token and user id, the system language
     * and time zone, and the location's latitude, longitude, country and city into one object,
     * then serializes it with Gson.
     */
    private String getWeatherRequestJson(LocationEntity locationEntity) {
        WeatherRequestEntity weatherRequestEntity = new WeatherRequestEntity();
        weatherRequestEntity.setAppId("YOUR_APP_ID");
        weatherRequestEntity.setSecret("YOUR_SECRET");
        weatherRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        weatherRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        weatherRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        weatherRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        weatherRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        weatherRequestEntity.setLc_lat(locationEntity.getLatitude());
        weatherRequestEntity.setLc_long(locationEntity.getLongitude());
        weatherRequestEntity.setCountry(locationEntity.getCountry());
        weatherRequestEntity.setCity(locationEntity.getCity());
        Gson gson = new Gson();
        return gson.toJson(weatherRequestEntity);
    }
}
