/*
 * Implements the garden presenter by turning each view request into a POST through MyOkHttpUtils
 * and routing the reply back to the one view it was built with. Each public method pairs a
 * ServerInterface endpoint with a private builder that serializes a request entity to JSON with
 * Gson. The shared fields come from MySharedPreferencesUtils and SystemInfoUtils and are read
 * fresh on every call. Replies are parsed into the matching entity class and handed to the view's
 * resultOf callback, or a null entity and a cause string are passed on failure.
 */
package com.prirolor.greenFinger.main.garden;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.city.entity.DeleteOrSetDefaultCityRequestEntity;
import com.prirolor.greenFinger.city.list.entity.CityListResponseEntity;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.main.garden.entity.FlowerEntity;
import com.prirolor.greenFinger.main.garden.entity.FlowerRequestEntity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.main.garden.entity.WeatherRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class GardenFragmentTaskPresenter implements GardenFragmentTaskContract.PresenterInterface {
    /**
     * The only state this class holds: the view that receives every result, set once in the
     * constructor and never replaced.
     */
    private GardenFragmentTaskContract.ViewInterface mViewInterface;

    GardenFragmentTaskPresenter(GardenFragmentTaskContract.ViewInterface viewInterface) {
        // The field is assigned before the presenter hands itself to the view, so any request the
        // view starts from setPresenter already has a target for its results.
        mViewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }


    @Override
    public void getCityList() {
        // The body is the common request with no extra fields. On success the raw JSON is mapped
        // to CityListResponseEntity and passed with a null cause; on failure the listener's cause
        // is passed with a null entity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCityListMyList(), getCityListJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfGetCityList(new Gson().fromJson(resultJson, CityListResponseEntity.class), null);
            }

            @Override
            public void failure(String cause) {
                mViewInterface.resultOfGetCityList(null, cause);
            }
        });
    }

    @Override
    public void getWeatherReport(LocationEntity locationEntity) {
        // The location is read while the body is built, before anything is sent, so a null
        // locationEntity throws here rather than reaching the failure callback.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherForecast(), getWeatherRequestJson(locationEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // Parse errors from Gson are caught here, and the view instead gets a null entity
                // with the localized server_error string, the same null-entity shape a network
                // failure produces.
                try {
                    mViewInterface.resultOfGetWeatherReport(new Gson().fromJson(resultJson, WeatherEntity.class), null);
                } catch (Exception e) {
                    mViewInterface.resultOfGetWeatherReport(null, MyApplication.getMyApplicationContext().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(String cause) {
                mViewInterface.resultOfGetWeatherReport(null, cause);
            }
        });
    }

    @Override
    public void getReminds() {
        // Sends the same common body as getCityList, but to the clock list endpoint, and maps the
        // reply to NotifyEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockClockList(), getRemindsRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfGetReminds(new Gson().fromJson(resultJson, NotifyEntity.class), null);
            }

            @Override
            public void failure(String cause) {
                mViewInterface.resultOfGetReminds(null, cause);
            }
        });
    }

    @Override
    public void getFlowers(String uid, String page_size) {
        // uid and page_size go into the request body unchanged as strings, and the reply is mapped
        // to FlowerEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUserFlowers(), getFlowersListRequestJson(uid, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfGetFlowers(new Gson().fromJson(resultJson, FlowerEntity.class), null);
            }

            @Override
            public void failure(String cause) {
                mViewInterface.resultOfGetFlowers(null, cause);
            }
        });
    }

    /**
     * Builds the common request body from the app id and secret constants, then version name,
     * token and user id from shared preferences, then the device language and time zone.
     * Preference values are read at call time, so a newly stored token is used by the next
     * request.
     */
    private String getCityListJson() {
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setAppId("YOUR_APP_ID");
        baseRequestEntity.setSecret("YOUR_APP_SECRET");
        baseRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        baseRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        baseRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(baseRequestEntity);
    }

    /**
     * Sets the same common fields as getCityListJson, plus latitude, longitude, country and city
     * copied from the location.
     */
    private String getWeatherRequestJson(LocationEntity locationEntity) {
        WeatherRequestEntity weatherRequestEntity = new WeatherRequestEntity();
        weatherRequestEntity.setAppId("YOUR_APP_ID");
        weatherRequestEntity.setSecret("YOUR_APP_SECRET");
        weatherRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        weatherRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        weatherRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        weatherRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        weatherRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        weatherRequestEntity.setLc_lat(locationEntity.getLatitude());
        weatherRequestEntity.setLc_long(locationEntity.getLongitude());
        weatherRequestEntity.setCountry(locationEntity.getCountry());
        weatherRequestEntity.setCity(locationEntity.getCity());
        return new Gson().toJson(weatherRequestEntity);
    }

    /**
     * Produces a body identical to getCityListJson; the reminders request sends no fields of its
     * own.
     */
    private String getRemindsRequestJson() {
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setAppId("YOUR_APP_ID");
        baseRequestEntity.setSecret("YOUR_APP_SECRET");
        baseRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        baseRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        baseRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(baseRequestEntity);
    }

    /**
     * The uid set here is the caller's argument, separate from user_id, which still comes from
     * shared preferences; both are sent.
     */
    private String getFlowersListRequestJson(String uId, String page_size) {
        FlowerRequestEntity flowerRequestEntity = new FlowerRequestEntity();
        flowerRequestEntity.setUid(uId);
        flowerRequestEntity.setPage_size(page_size);
        flowerRequestEntity.setAppId("YOUR_APP_ID");
        flowerRequestEntity.setSecret("YOUR_APP_SECRET");
        flowerRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        flowerRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        flowerRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        flowerRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        flowerRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(flowerRequestEntity);
    }

    @Override
    public void setDefaultCity(String city_id) {
        // city_id travels as the id field of DeleteOrSetDefaultCityRequestEntity, and the reply is
        // parsed only into BaseResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCityListSetDefault(), getDeleteOrSetDefaultCityJson(city_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfSetDefaultCity(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String cause) {
                mViewInterface.resultOfSetDefaultCity(null, cause);
            }
        });
    }

    /**
     * The single id is the only field beyond the common set; which action is taken on it depends
     * on the endpoint the body is posted to.
     */
    private String getDeleteOrSetDefaultCityJson(String id) {
        DeleteOrSetDefaultCityRequestEntity deleteOrSetDefaultCityRequestEntity = new DeleteOrSetDefaultCityRequestEntity();
        deleteOrSetDefaultCityRequestEntity.setId(id);
        deleteOrSetDefaultCityRequestEntity.setAppId("YOUR_APP_ID");
        deleteOrSetDefaultCityRequestEntity.setSecret("YOUR_APP_SECRET");
        deleteOrSetDefaultCityRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        deleteOrSetDefaultCityRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        deleteOrSetDefaultCityRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        deleteOrSetDefaultCityRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        deleteOrSetDefaultCityRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(deleteOrSetDefaultCityRequestEntity);
    }


}
