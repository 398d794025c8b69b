/*
 * Loads a user's flower list from the server and hands it to the view. The constructor links
 * presenter and view by calling setPresenter. After that, getFollowers builds a JSON request from
 * its arguments and stored session values, posts it, and reports back through
 * resultOfGetFollowers.
 */
package com.prirolor.greenFinger.personal.flower;

import com.google.gson.Gson;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListRequestEntity;
import com.prirolor.greenFinger.personal.flower.entity.FlowersListResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class FlowersListTaskPresenter implements FlowersListTaskContract.PresenterInterface {
    private FlowersListTaskContract.ViewInterface viewInterface;

    public FlowersListTaskPresenter(FlowersListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getFollowers(String uid,String page_size) {
        MyOkHttpUtils myOkHttpUtils = MyOkHttpUtils.newInstance();
        myOkHttpUtils.doPost(ServerInterface.getFlowerUserFlowers(), getFlowersListRequestJson(uid,page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {

                // On success the body is parsed with Gson and passed on with a null message; on
                // failure the view gets a null entity and the message.
                Gson gson = new Gson();
                FlowersListResponseEntity responseEntity = gson.fromJson(resultJson, FlowersListResponseEntity.class);
                viewInterface.resultOfGetFollowers(responseEntity,null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetFollowers(null,message);
            }
        });
    }

    /**
     * Combines the caller's uid and page size with the app id and secret constants, the stored
     * version name, token and user id, and the system language and time zone. It then serializes
     * the whole entity with Gson.
     */
    private String getFlowersListRequestJson(String uid,String page_size){
        FlowersListRequestEntity entity = new FlowersListRequestEntity();
        entity.setUid(uid);
        entity.setPage_size(page_size);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils
                .newInstance().getStringValue("user_id"));
        Gson gson = new Gson();
        return  gson.toJson(entity);
    }
}
