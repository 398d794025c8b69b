/*
 * Sends the add-city screen's search and create requests to the server and hands the parsed
 * replies back to the view. Each body is built by a private helper that fills the same common
 * fields from fixed app values, shared preferences and system info, adds the call's own fields,
 * and serializes with Gson. A reply reaches the view as a parsed entity with a null message. A
 * parse failure or transport failure arrives as null with a message. Once onDestroy clears the
 * view, replies are dropped.
 */
package com.prirolor.greenFinger.city;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.city.entity.AddCityRequestEntity;
import com.prirolor.greenFinger.city.entity.AddCityResponseEntity;
import com.prirolor.greenFinger.city.entity.SearchCityRequestEntity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class AddCityTaskPresenter implements AddCityTaskContract.PresenterInterface {

    private AddCityTaskContract.ViewInterface viewInterface;

    /**
     * Hands itself to the view through setPresenter, so the view holds the reference.
     */
    AddCityTaskPresenter(AddCityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void searchCity(String keyword) {
        // Each call starts its own POST, and earlier searches are not cancelled.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherChooseCity(), getJson(keyword), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // Checked inside the callback because onDestroy may clear the view while the
                // request is in flight.
                if (viewInterface != null) {
                    try {
                        // Malformed JSON, or any exception thrown by resultOfSearchCity itself, is
                        // caught and reported as a null entity with the generic fail string.
                        SearchCityResponseEntity searchCityResponseEntity = new Gson().fromJson(resultJson, SearchCityResponseEntity.class);
                        viewInterface.resultOfSearchCity(searchCityResponseEntity, null);
                    } catch (Exception e) {
                        viewInterface.resultOfSearchCity(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                    }
                }
            }

            @Override
            public void failure(String message) {
                if (viewInterface != null) {
                    // Transport failures pass the listener's message through unchanged.
                    viewInterface.resultOfSearchCity(null, message);
                }
            }
        });
    }

    @Override
    public void addCity(String country, String city, String lc_lat, String lc_long) {
        // Uses the same success and failure mapping as searchCity, but posts to the city-create
        // endpoint and reports through resultOfAddCity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCityListCreate()
                , getAddCityJson(country, city, lc_lat, lc_long)
                , new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        if (viewInterface != null) {
                            try {
                                // A body that parses but lacks an error code gives an entity whose
                                // getError_code is null, which the view's switch then receives.
                                AddCityResponseEntity addCityResponseEntity = new Gson().fromJson(resultJson, AddCityResponseEntity.class);
                                viewInterface.resultOfAddCity(addCityResponseEntity, null);
                            } catch (Exception e) {
                                viewInterface.resultOfAddCity(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                            }
                        }
                    }

                    @Override
                    public void failure(String error_message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfAddCity(null, error_message);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pending callbacks check this field, so they become no-ops after this call.
        this.viewInterface = null;
    }

    private String getJson(String keyword) {
        SearchCityRequestEntity requestEntity = new SearchCityRequestEntity();

        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        // Read from shared preferences under these keys. What a missing key yields is up to
        // getStringValue.
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        requestEntity.setKeyword(keyword);

        return new Gson().toJson(requestEntity);
    }

    /**
     * Latitude and longitude arrive already turned into strings by the caller (String.valueOf of
     * the list item's values).
     */
    private String getAddCityJson(String country, String city, String lc_lat, String lc_long) {
        AddCityRequestEntity addCityRequestEntity = new AddCityRequestEntity();

        addCityRequestEntity.setAppId("YOUR_APP_ID");
        addCityRequestEntity.setSecret("YOUR_APP_SECRET");
        addCityRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        addCityRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        addCityRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        addCityRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        addCityRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        addCityRequestEntity.setCountry(country);
        addCityRequestEntity.setCity(city);
        addCityRequestEntity.setLc_lat(lc_lat);
        addCityRequestEntity.setLc_long(lc_long);

        return new Gson().toJson(addCityRequestEntity);
    }
}
