/*
 * Sends the two network requests of the city-editing screen and reports their outcome back to the
 * view. Each public method builds a JSON body with one of the private helpers, posts it through
 * MyOkHttpUtils, and in the listener turns the response into an entity or a message for the
 * matching view callback. The view is stored in the constructor, where the presenter also
 * registers itself with it. The view can therefore call searchCity or modifyCountyCity as soon as
 * the constructor returns.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit.city;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.city.entity.SearchCityRequestEntity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * 修改城市Presenter类
 */

public class ModifyFlowerCityTaskPresenter implements ModifyFlowerCityTaskContract.PresenterInterface {

    /**
     * The screen that receives every result; set once in the constructor and used from the
     * response listeners.
     */
    private ModifyFlowerCityTaskContract.ViewInterface viewInterface;

    public ModifyFlowerCityTaskPresenter(ModifyFlowerCityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Hands this presenter to the view, so creating the presenter is all the view needs to do
        // to obtain its presenter reference.
        viewInterface.setPresenter(this);
    }

    @Override
    public void searchCity(String keyword) {
        // Posts the keyword request; the result arrives later through the listener, not as a
        // return value.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherChooseCity(), getJson(keyword), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String entity) {
                try {
                    SearchCityResponseEntity result = new Gson().fromJson(entity, SearchCityResponseEntity.class);
                    viewInterface.resultOfSearchCity(result, null);
                } catch (Exception e) {
                    // Any exception inside the try, including a body Gson cannot parse, reports a
                    // null result with the app's localized fail text.
                    viewInterface.resultOfSearchCity(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                }
            }

            @Override
            public void failure(String errorInfo) {
                // Transport failures pass the listener's own message through unchanged, again with
                // a null result.
                viewInterface.resultOfSearchCity(null, errorInfo);
            }
        });
    }

    @Override
    public void modifyCountyCity(String fid, String country, String city, String lc_lat, String lc_long) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerModifyCountyCity(), getModifyCountryCityJson(fid, country, city, lc_lat, lc_long), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String entity) {
                BaseResponseEntity result;
                try {
                    result = new Gson().fromJson(entity, BaseResponseEntity.class);
                } catch (Exception e) {
                    // The view call sits after the try block, so only a parse error produces the
                    // fail text, and the early return keeps the view from being called twice.
                    viewInterface.resultOfModifyCountyCity(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                    return;
                }
                viewInterface.resultOfModifyCountyCity(result, null);
            }

            @Override
            public void failure(String errorInfo) {
                viewInterface.resultOfModifyCountyCity(null, errorInfo);
            }
        });
    }

    /**
     * 获取搜索城市请求
     * @param keyword 关键字
     * @return string
     */
    private String getJson(String keyword) {
        // Fills the common request fields from stored preferences (version, token, user id) and
        // from the device language and time zone, then adds the search keyword and serializes the
        // whole entity with Gson.
        SearchCityRequestEntity entity = new SearchCityRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setKeyword(keyword);

        return new Gson().toJson(entity);
    }

    /**
     * 获取修改城市请求
     * @param fid            花的fid
     * @param country        国家
     * @param city           城市
     * @param lat            纬度
     * @param lon            经度
     * @return string
     */
    private String getModifyCountryCityJson(String fid, String country, String city, String lat, String lon) {
        // Same common fields as the search request, plus the flower id, country, city and
        // coordinates; lat and lon are stored under lc_lat and lc_long.
        ModifyFlowerCountyCityRequestEntity entity = new ModifyFlowerCountyCityRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setFid(fid);
        entity.setCountry(country);
        entity.setCity(city);
        entity.setLc_lat(lat);
        entity.setLc_long(lon);
        return new Gson().toJson(entity);
    }
}
