/*
 * Sends the city-list screen's requests as JSON POSTs through MyOkHttpUtils and returns the
 * Gson-parsed responses to the view. Every public method builds its body with a private builder
 * that fills the shared fields from preferences and SystemInfoUtils. It then parses the body on
 * success, or passes a null entity with the message on failure. The view reference is set in the
 * constructor and cleared by onDestroy. Every callback checks it first, so responses that arrive
 * after the screen is destroyed are dropped.
 */
package com.prirolor.greenFinger.city.list;

import com.google.gson.Gson;
import com.prirolor.greenFinger.city.entity.DeleteOrSetDefaultCityRequestEntity;
import com.prirolor.greenFinger.city.list.entity.CityListResponseEntity;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyRequestEntity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class CityListTaskPresenter implements CityListTaskContract.PresenterInterface{

    private CityListTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once, so the view holds this presenter before any request
     * is made.
     */
    CityListTaskPresenter(CityListTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getCityList() {
        // Sends only the shared fields; the user is identified by the token and user_id read from
        // preferences when the call is made.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCityListMyList(), getCityListJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface != null){
                    // Parsing happens only while a view is attached. Gson throws
                    // JsonSyntaxException on malformed JSON, and nothing here catches it.
                    CityListResponseEntity cityListResponseEntity = new Gson().fromJson(resultJson, CityListResponseEntity.class);
                    viewInterface.resultOfGetCityList(cityListResponseEntity, null);
                }
            }

            @Override
            public void failure(String message) {
                if(viewInterface != null){
                    viewInterface.resultOfGetCityList(null, message);
                }
            }
        });
    }

    @Override
    public void setDefaultCity(String id) {
        // Uses the same body as deleteCity, the city id plus the shared fields; only the endpoint
        // differs.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCityListSetDefault(), getDeleteOrSetDefaultCityJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface != null){
                    BaseResponseEntity responseEntity = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                    viewInterface.resultOfSetDefaultCity(responseEntity, null);
                }
            }

            @Override
            public void failure(String message) {
                if(viewInterface != null){
                    viewInterface.resultOfSetDefaultCity(null, message);
                }
            }
        });
    }

    @Override
    public void deleteCity(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCityListDestroy(), getDeleteOrSetDefaultCityJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface != null){
                    BaseResponseEntity responseEntity = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                    viewInterface.resultOfDeleteCity(responseEntity, null);
                }
            }

            @Override
            public void failure(String message) {
                if(viewInterface != null){
                    viewInterface.resultOfDeleteCity(null, message);
                }
            }
        });
    }

    @Override
    public void editTemperatureType(String key, String value) {
        // Sends a generic settings update with one key and value; the reply is parsed as
        // NotifyResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingUpdate(), getRequestJson(key, value), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface != null){
                    NotifyResponseEntity notifyResponseEntity = new Gson().fromJson(resultJson, NotifyResponseEntity.class);
                    viewInterface.resultOfEditTemperatureType(notifyResponseEntity, null);
                }
            }

            @Override
            public void failure(String message) {
                if(viewInterface != null){
                    viewInterface.resultOfEditTemperatureType(null, message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the reference is cleared; requests already sent are not cancelled, and their
        // callbacks find a null view and do nothing.
        viewInterface = null;
    }

    /**
     * Reads version name, token and user_id from preferences, and language and time zone from the
     * system, each time a request is built. The other two builders repeat these same fields.
     */
    private String getCityListJson(){
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(requestEntity);
    }

    /**
     * Same shared fields as getCityListJson, plus the id of the city to delete or make default.
     */
    private String getDeleteOrSetDefaultCityJson(String id){
        DeleteOrSetDefaultCityRequestEntity requestEntity = new DeleteOrSetDefaultCityRequestEntity();
        requestEntity.setId(id);
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(requestEntity);
    }

    /**
     * Same shared fields, plus the setting key and its new value, for example the temperature-type
     * key with the fahrenheit value.
     */
    private String getRequestJson(String key, String value){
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

        return new Gson().toJson(requestEntity);
    }
}
