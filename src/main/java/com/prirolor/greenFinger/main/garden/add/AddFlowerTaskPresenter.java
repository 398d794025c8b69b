package com.prirolor.greenFinger.main.garden.add;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.city.entity.SearchCityRequestEntity;
import com.prirolor.greenFinger.city.entity.SearchCityResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.green.bean.EntityReqGreenBean;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends the new plant with its cover as a multipart form to flower/upload_cover/, searches cities
 * through weather/choose_city/ and charges the plant's green beans through beans/cost/.
 */
public class AddFlowerTaskPresenter implements AddFlowerTaskContract.PresenterInterface {
    private AddFlowerTaskContract.ViewInterface viewInterface;

    AddFlowerTaskPresenter(AddFlowerTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void addFlower(File cover, String name, String envType, String plantingType, String country, String city, String lat, String lon) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"))
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_APP_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"))
                .addFormDataPart("name", name)
                .addFormDataPart("env_type", envType)
                .addFormDataPart("planting_type", plantingType)
                .addFormDataPart("country", country)
                .addFormDataPart("city", city)
                .addFormDataPart("lc_lat", lat)
                .addFormDataPart("lc_long", lon)
                .addFormDataPart("flower_cover", "flower_cover.jpg", RequestBody.create(MediaType.parse("image/jpeg"), cover))
                .build();
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerUploadCover(), multipartBody, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                try {
                    viewInterface.resultOfAddFlower(new Gson().fromJson(resultJson, ResponseFlowerInfoEntity.class), null);
                } catch (Exception e) {
                    viewInterface.resultOfAddFlower(null, MyApplication.getMyApplicationContext().getString(R.string.server_error));
                }
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfAddFlower(null, message);
            }
        });
    }

    @Override
    public void searchCity(String keyword) {
        SearchCityRequestEntity entity = new SearchCityRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setKeyword(keyword);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getWeatherChooseCity(), new Gson().toJson(entity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                try {
                    viewInterface.resultOfSearchCity(new Gson().fromJson(resultJson, SearchCityResponseEntity.class), null);
                } catch (Exception e) {
                    viewInterface.resultOfSearchCity(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                }
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfSearchCity(null, message);
            }
        });
    }

    @Override
    public void beansCost(String type) {
        EntityReqGreenBean entity = new EntityReqGreenBean();
        entity.setType(type);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBeansCost(), new Gson().toJson(entity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                BaseResponseEntity result;
                try {
                    result = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                } catch (Exception e) {
                    result = null;
                }
                if (result == null) {
                    viewInterface.beansCostFail(MyApplication.getMyApplicationContext().getString(R.string.server_error));
                    return;
                }
                if ("success".equals(result.getError_code())) {
                    viewInterface.beansCostSuccess();
                } else {
                    viewInterface.beansCostFail(result.getError_msg());
                }
            }

            @Override
            public void failure(String message) {
                viewInterface.beansCostFail(message);
            }
        });
    }
}
