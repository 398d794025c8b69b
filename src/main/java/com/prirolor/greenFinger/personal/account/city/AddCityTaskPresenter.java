/*
 * Turns the city screen's requests into HTTP POSTs with JSON bodies and hands the parsed replies
 * back to the view. Each public method builds a body with one of the private helpers and posts it
 * to its own endpoint from ServerInterface. Its success listener parses the text with Gson and
 * calls the matching view callback with a null error; its failure listener passes a null entity
 * and the error message instead. The view receives this presenter through setPresenter during
 * construction. Callbacks are not moved to the main thread here, so the view does that.
 */
package com.prirolor.greenFinger.personal.account.city;

import com.google.gson.Gson;
import com.prirolor.greenFinger.city.entity.SearchCityRequestEntity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.personal.account.city.entity.ModifyCountyCityRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class AddCityTaskPresenter implements AddCityTaskContract.PresenterInterface {

    private AddCityTaskContract.ViewInterface viewInterface;

    public AddCityTaskPresenter(AddCityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view so the creator need not pass the presenter along; the
        // view must be ready to accept it while this constructor runs.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void searchCity(String keyword) {
        // The keyword is sent unchanged, so an empty field still produces a request, with an empty
        // keyword.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherChooseCity(), getJson(keyword), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                // Gson maps the body onto the entity's fields; the view then checks its error code
                // for "success".
                SearchCityResponseEntity searchCityResponseEntity = gson.fromJson(result, SearchCityResponseEntity.class);
                viewInterface.resultOfSearchCity(searchCityResponseEntity, null);
            }

            @Override
            public void failure(String error_message) {
                viewInterface.resultOfSearchCity(null, error_message);
            }
        });
    }

    @Override
    public void modifyCountyCity(String country, String city, String lc_lat, String lc_long) {
        // Saves the location on the user's account. The view writes preferences and offers the
        // all-flowers step only when this reply reports success.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUsersModifyCountyCity(), getModifyCountryCityJson(country, city, lc_lat, lc_long), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                BaseResponseEntity baseResponseEntity = gson.fromJson(result, BaseResponseEntity.class);
                viewInterface.resultOfModifyCountyCity(baseResponseEntity, null);
            }

            @Override
            public void failure(String error_message) {
                viewInterface.resultOfModifyCountyCity(null, error_message);
            }
        });
    }

    @Override
    public void modifyAllFlowersCountyCity(String country, String city, String lc_lat, String lc_long) {
        // Sends the same body as modifyCountyCity, posted to a different endpoint; the view closes
        // after any reply.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerModifyCountyCityAll(), getModifyAllFlowersCountryCityJson(country, city, lc_lat, lc_long), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                BaseResponseEntity baseResponseEntity = gson.fromJson(result, BaseResponseEntity.class);
                viewInterface.resultModifyAllFlowersCountyCity(baseResponseEntity, null);
            }

            @Override
            public void failure(String error_message) {
                viewInterface.resultModifyAllFlowersCountyCity(null, error_message);
            }
        });
    }

    /**
     * Session fields are read from shared preferences on each call, so a token or user id changed
     * elsewhere applies to the next request. Language and time zone come from SystemInfoUtils at
     * the same moment.
     */
    private String getJson(String keyword) {
        SearchCityRequestEntity searchCityRequestEntity = new SearchCityRequestEntity();
        searchCityRequestEntity.setAppId("YOUR_APP_ID");
        searchCityRequestEntity.setSecret("YOUR_APP_SECRET");
        searchCityRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        searchCityRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        searchCityRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        searchCityRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        searchCityRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        searchCityRequestEntity.setKeyword(keyword);

        Gson gson = new Gson();
        return gson.toJson(searchCityRequestEntity);
    }

    /**
     * Fills the same common fields as getJson, then the location, with the coordinates as the
     * strings the activity built.
     */
    private String getModifyCountryCityJson(String country, String city, String lc_lat, String lc_long) {
        ModifyCountyCityRequestEntity modifyCountyCityRequestEntity = new ModifyCountyCityRequestEntity();
        modifyCountyCityRequestEntity.setAppId("YOUR_APP_ID");
        modifyCountyCityRequestEntity.setSecret("YOUR_APP_SECRET");
        modifyCountyCityRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        modifyCountyCityRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        modifyCountyCityRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        modifyCountyCityRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        modifyCountyCityRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        modifyCountyCityRequestEntity.setCountry(country);
        modifyCountyCityRequestEntity.setCity(city);
        modifyCountyCityRequestEntity.setLc_lat(lc_lat);
        modifyCountyCityRequestEntity.setLc_long(lc_long);

        Gson gson = new Gson();
        return gson.toJson(modifyCountyCityRequestEntity);
    }

    /**
     * Matches getModifyCountryCityJson field for field; only the endpoint the caller posts to
     * differs.
     */
    private String getModifyAllFlowersCountryCityJson(String country, String city, String lc_lat, String lc_long) {
        ModifyCountyCityRequestEntity modifyCountyCityRequestEntity = new ModifyCountyCityRequestEntity();
        modifyCountyCityRequestEntity.setAppId("YOUR_APP_ID");
        modifyCountyCityRequestEntity.setSecret("YOUR_APP_SECRET");
        modifyCountyCityRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        modifyCountyCityRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        modifyCountyCityRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        modifyCountyCityRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        modifyCountyCityRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        modifyCountyCityRequestEntity.setCountry(country);
        modifyCountyCityRequestEntity.setCity(city);
        modifyCountyCityRequestEntity.setLc_lat(lc_lat);
        modifyCountyCityRequestEntity.setLc_long(lc_long);

        Gson gson = new Gson();
        return gson.toJson(modifyCountyCityRequestEntity);
    }
}
