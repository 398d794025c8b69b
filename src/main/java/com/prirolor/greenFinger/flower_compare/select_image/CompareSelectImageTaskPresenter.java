/*
 * Fetches one page of a flower's album from the server and hands it to the view. The constructor
 * registers itself with the view through setPresenter. getFlowerPicList builds a JSON request body
 * and posts it through MyOkHttpUtils. On success the reply is parsed into FlowerAlbumResponse, and
 * on failure the view gets null plus the error. After onDestroy the view reference is null, and
 * both callbacks then drop the response.
 */
package com.prirolor.greenFinger.flower_compare.select_image;

import com.google.gson.Gson;
import com.prirolor.greenFinger.album.entity.FlowerAlbumRequestEntity;
import com.prirolor.greenFinger.album.entity.FlowerAlbumResponse;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class CompareSelectImageTaskPresenter implements CompareSelectImageTaskContract.PresenterInterface {
    private CompareSelectImageTaskContract.ViewInterface viewInterface;

    CompareSelectImageTaskPresenter(CompareSelectImageTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getFlowerPicList(String uid, String fid, String pre_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerPicList(), getFlowerAlbumJson(uid, fid, pre_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // A reply arriving after onDestroy is discarded, because viewInterface is null by
                // then.
                if (viewInterface != null) {
                    FlowerAlbumResponse flowerPicListResponse = new Gson().fromJson(resultJson, FlowerAlbumResponse.class);
                    viewInterface.resultOfGetFlowerPicList(flowerPicListResponse, null);
                }
            }

            @Override
            public void failure(String error) {
                if (viewInterface != null) {
                    // Passing a null response signals failure, and the view then leaves its list
                    // unchanged.
                    viewInterface.resultOfGetFlowerPicList(null, error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Combines session fields read from shared preferences and the system (version, token,
     * language, time zone, user id) with the page arguments. The activity passes the same stored
     * "user_id" as uid, so both id fields match. Gson skips null fields by default, so a null
     * pre_id on the first page is left out of the JSON.
     */
    private String getFlowerAlbumJson(String uid, String fid, String pre_id, String page_size) {
        FlowerAlbumRequestEntity requestEntity = new FlowerAlbumRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        requestEntity.setUid(uid);
        requestEntity.setFid(fid);
        requestEntity.setPre_id(pre_id);
        requestEntity.setPage_size(page_size);
        return new Gson().toJson(requestEntity);
    }
}
