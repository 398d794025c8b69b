/*
 * Loads the user's flowers for the selection screen. getFlowers serializes a request with Gson,
 * posts it through MyOkHttpUtils and hands the result to the view. On success the body is parsed
 * into FlowersListResponseEntity and passed with a null message. On failure a null entity is
 * passed with the message, so the view tells the two apart by the entity.
 */
package com.prirolor.greenFinger.main.garden.daily.select;

import com.google.gson.Gson;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListRequestEntity;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class SelectFlowerTaskPresenter implements SelectFlowerTaskContract.PresenterInterface {
    private SelectFlowerTaskContract.ViewInterface viewInterface;

    SelectFlowerTaskPresenter(SelectFlowerTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers itself with the view on construction, so creating the presenter is all the
        // wiring the view needs.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFlowers(String u_id, String page_size) {
        String json = getFlowersListRequestJson(u_id, page_size);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUserFlowers(), json, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String the_json) {
                FlowersListResponseEntity flowersListResponseEntity = new Gson().fromJson(the_json, FlowersListResponseEntity.class);
                viewInterface.resultOfGetFlowers(flowersListResponseEntity, null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetFlowers(null, message);
            }
        });
    }


    /**
     * Builds the request body from the caller's uid and page size, the app id and secret, the
     * stored version name, token and user_id from preferences, and the device language and time
     * zone.
     */
    private String getFlowersListRequestJson(String u_id, String page_size) {
        FlowersListRequestEntity requestEntity = new FlowersListRequestEntity();
        requestEntity.setUid(u_id);
        requestEntity.setPage_size(page_size);
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(requestEntity);
    }
}
