/*
 * Drives the recycle-bin screen for deleted flowers. It fetches the deleted list and sends restore
 * or permanent-delete requests, then hands each parsed result or error back to the attached view.
 * The list call posts a JSON body built by getBaseJson. Restore and delete upload a multipart form
 * from getFlowerIds, which carries the same account fields plus indexed flower ids. Every callback
 * shares the view reference, and onDestroy clears it so later responses are dropped.
 */
package com.prirolor.greenFinger.plant_recycle;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.util.ArrayList;

import okhttp3.MultipartBody;

/**
 * 回收站
 *
 */
public class PlantRecycleTaskPresenter implements PlantRecycleTaskContract.PresenterInterface {
    /**
     * Set in the constructor and nulled in onDestroy; every response callback checks it before
     * calling into the view.
     */
    private PlantRecycleTaskContract.ViewInterface viewInterface;

    PlantRecycleTaskPresenter(PlantRecycleTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;

        // Registers this presenter with the view during construction, so the view must already
        // accept setPresenter at that point.
        viewInterface.setPresenter(this);
    }

    /**
     * 获取回收站列表
     */
    @Override
    public void requestPlantRecycle() {
        // On success the body is parsed into EntityPlantRecycleList with a null error. On failure
        // the result is null and the message is passed, so the view tells the cases apart by which
        // argument is null.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerDeletedList(), getBaseJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null)
                    viewInterface.resultOfPlantRecycle(new Gson().fromJson(result, EntityPlantRecycleList.class), null);
            }

            @Override
            public void failure(String errorMessage) {
                if (viewInterface != null)
                    viewInterface.resultOfPlantRecycle(null, errorMessage);
            }
        });
    }

    /**
     * 复活植物
     *
     * @param flowerIds 要恢复的花朵id
     */
    @Override
    public void resurrectionPlant(ArrayList<String> flowerIds) {
        // Restore and permanent delete build the same multipart body and parse success as
        // BaseResponseEntity; only the endpoint differs.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerRelive(), getFlowerIds(flowerIds), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null)
                    viewInterface.resultOfResurrectionPlant(new Gson().fromJson(result, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorMessage) {
                if (viewInterface != null)
                    viewInterface.resultOfResurrectionPlant(null, errorMessage);
            }
        });
    }

    /**
     * 真正删除植物
     *
     * @param flowerIds 将要删除的花朵id
     */
    @Override
    public void deletePlant(ArrayList<String> flowerIds) {
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerDestroyComplete(), getFlowerIds(flowerIds), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null)
                    viewInterface.resultOfDeletePlant(new Gson().fromJson(result, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorMessage) {
                if (viewInterface != null)
                    viewInterface.resultOfDeletePlant(null, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        // From here on, callbacks of requests still in flight see null and do nothing.
        viewInterface = null;
    }

    /**
     * 基础参数json
     *
     * @return 基础的json String
     */
    private String getBaseJson() {
        // Token, user id and version are read from shared preferences on every call, so a changed
        // login applies to the next request. Unlike the multipart form, this JSON carries no
        // time_zone field.
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        return new Gson().toJson(entity);
    }

    /**
     * 获取多个花朵id
     *
     * @param flowerIds 花朵id集合
     * @return MultipartBody
     */
    private MultipartBody getFlowerIds(ArrayList<String> flowerIds) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Each id gets its own indexed field in list order, e.g. ids ["7","9"] become fid[0]=7 and
        // fid[1]=9; an empty list sends only the account fields.
        for (int i = 0; i < flowerIds.size(); i++) {
            builder.addFormDataPart("fid" + "[" + String.valueOf(i) + "]", flowerIds.get(i));
        }
        return builder.build();
    }
}
