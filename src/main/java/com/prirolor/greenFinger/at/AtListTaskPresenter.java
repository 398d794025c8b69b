/*
 * Builds JSON request bodies with Gson, posts them through MyOkHttpUtils, parses each reply into
 * an AtListResponseEntity and passes it to the view. The constructor links itself to the view, so
 * no other setup is needed. A success always reports a null error message, and a failure reports a
 * null entity to the same view method. After onDestroy the view reference is null, so replies that
 * arrive later are ignored.
 */
package com.prirolor.greenFinger.at;

import com.google.gson.Gson;
import com.prirolor.greenFinger.at.entity.AtListResponseEntity;
import com.prirolor.greenFinger.at.entity.AtSearchRequestEntity;
import com.prirolor.greenFinger.following.entity.FollowingListRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class AtListTaskPresenter implements AtListTaskContract.PresenterInterface {

    /**
     * Set to null by onDestroy, which is why every callback checks it before use.
     */
    private AtListTaskContract.ViewInterface viewInterface;

    AtListTaskPresenter(AtListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers this presenter with the view at once, so the view can issue requests as soon
        // as construction returns.
        viewInterface.setPresenter(this);
    }

    @Override
    public void getFollowingList(String uid, String pre_id, String last_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendShipsFriends(),
                getFollowingListRequestJson(uid, pre_id, last_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        if (viewInterface != null) {
                            // The whole reply body is parsed into the same entity type that the
                            // search reply uses.
                            viewInterface.resultOfGetFollowingList(new Gson().fromJson(resultJson, AtListResponseEntity.class), null);
                        }
                    }

                    @Override
                    public void failure(String error_message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetFollowingList(null, error_message);
                        }
                    }
                });
    }

    /**
     * The paging ids are set only when non-null, otherwise the entity's own default is kept. The
     * session and device fields are read again on every call, so a changed login or language is
     * used by the next request.
     */
    private String getFollowingListRequestJson(String uid, String pre_id, String last_id, String page_size) {
        FollowingListRequestEntity entity = new FollowingListRequestEntity();
        entity.setUid(uid);
        if (pre_id != null) {
            entity.setPre_id(pre_id);
        }
        if (last_id != null) {
            entity.setLast_id(last_id);
        }
        entity.setPage_size(page_size);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }

    @Override
    public void search(String keyword) {
        // Uses the search endpoint, but the reply is parsed into the same list entity and reported
        // through resultOfSearch.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getSearchUsers(), getSearchJson(keyword), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfSearch(new Gson().fromJson(resultJson, AtListResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String error_message) {
                if (viewInterface != null) {
                    viewInterface.resultOfSearch(null, error_message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the view so that pending HTTP callbacks do nothing.
        this.viewInterface = null;
    }

    /**
     * Carries the same session and device fields as the following-list request, but with the
     * keyword in place of the uid and paging fields.
     */
    private String getSearchJson(String keyword) {
        AtSearchRequestEntity entity = new AtSearchRequestEntity();
        entity.setKeyword(keyword);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }

}
