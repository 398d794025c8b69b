/*
 * Sends four kinds of request to the server for the collect screen: two paged list fetches and two
 * deletions. Each public method builds a JSON body with a private helper and posts it through
 * MyOkHttpUtils. On success the listener parses the reply with Gson and passes it to the matching
 * view callback with a null error; on failure it passes null with the error text. The only state
 * is the view reference. The constructor registers this presenter with the view, and onDestroy
 * clears the reference so that later replies are dropped.
 */
package com.prirolor.greenFinger.collect;

import com.google.gson.Gson;
import com.prirolor.greenFinger.collect.entity.CollectDeleteFlowerEntity;
import com.prirolor.greenFinger.collect.entity.CollectDeletePublishEntity;
import com.prirolor.greenFinger.collect.entity.CollectFlowersRequestEntity;
import com.prirolor.greenFinger.collect.entity.CollectFlowersResponseEntity;
import com.prirolor.greenFinger.collect.entity.CollectPublishRequestEntity;
import com.prirolor.greenFinger.collect.entity.CollectPublishResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class CollectTaskPresenter implements CollectTaskContract.PresenterInterface {

    /**
     * Not final because onDestroy sets it to null, and every listener checks it for null before
     * calling back.
     */
    private CollectTaskContract.ViewInterface viewInterface;

    /**
     * Calls setPresenter at once, so the view holds this presenter as soon as it is built; a null
     * view fails here with NullPointerException.
     */
    CollectTaskPresenter(CollectTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    /**
     * Fetches a page of the flower list from getFlowerFavorMyList; pre_id and last_id may be null,
     * and in that case the body leaves them out.
     */
    @Override
    public void getCollectFollowers(String uid, String pre_id, String last_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerFavorMyList(), getCollectFlowersRequestJson(uid, pre_id, last_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // A reply that arrives after onDestroy finds the view null and is discarded
                // without any callback.
                if (viewInterface != null) {
                    viewInterface.resultOfGetCollectFollowers(new Gson().fromJson(resultJson, CollectFlowersResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorString) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCollectFollowers(null, errorString);
                }
            }
        });
    }

    /**
     * Same flow as getCollectFollowers, but posts to getFavoritesMyList and parses the reply as
     * CollectPublishResponseEntity.
     */
    @Override
    public void getCollectPublish(String uid, String pre_id, String last_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesMyList(), getCollectPublishRequestJson(uid, pre_id, last_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCollectPublish(new Gson().fromJson(resultJson, CollectPublishResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorString) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCollectPublish(null, errorString);
                }
            }
        });
    }

    /**
     * Deletes one entry by id through getFavoritesDestroy; the reply is read only as
     * BaseResponseEntity, so Gson ignores any further keys in it.
     */
    @Override
    public void deletePublish(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesDestroy(), getDeletePublishRequestJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeletePublish(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorString) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeletePublish(null, errorString);
                }
            }
        });
    }

    /**
     * Sends userId as uid and flowerId as fid to getFlowerFavorDestroy, and reports the reply as
     * BaseResponseEntity.
     */
    @Override
    public void deleteFlower(String userId, String flowerId) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerFavorDestroy(), getDeleteFlowerRequestJson(userId, flowerId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteFlower(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorString) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteFlower(null, errorString);
                }
            }
        });
    }

    /**
     * Only drops the view; requests already posted are not cancelled and still finish, and their
     * results are then skipped by the null checks.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }


    /**
     * Null fields are left out because Gson skips nulls by default. For a first page with pre_id
     * and last_id null and page_size 20, the JSON holds uid, page_size and the shared fields only.
     * The shared fields are version name, token and user_id from MySharedPreferencesUtils, plus
     * language and time zone from SystemInfoUtils. They are read again on each call, so a changed
     * token is used by the next request. uid comes from the caller and user_id from preferences,
     * and both are sent.
     */
    private String getCollectFlowersRequestJson(String uId, String pre_id, String last_id, String page_size) {
        CollectFlowersRequestEntity e = new CollectFlowersRequestEntity();
        e.setUid(uId);
        if (pre_id != null) e.setPre_id(pre_id);
        if (last_id != null) e.setLast_id(last_id);
        e.setPage_size(page_size);
        e.setAppId("YOUR_APP_ID");
        e.setSecret("YOUR_APP_SECRET");
        e.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        e.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        e.setLang(SystemInfoUtils.getSystemLanguage());
        e.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        e.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(e);
    }

    /**
     * Same fields and null handling as getCollectFlowersRequestJson, but serialised from
     * CollectPublishRequestEntity.
     */
    private String getCollectPublishRequestJson(String uId, String pre_id, String last_id, String page_size) {
        CollectPublishRequestEntity e = new CollectPublishRequestEntity();
        e.setUid(uId);
        if (pre_id != null) e.setPre_id(pre_id);
        if (last_id != null) e.setLast_id(last_id);
        e.setPage_size(page_size);
        e.setAppId("YOUR_APP_ID");
        e.setSecret("YOUR_APP_SECRET");
        e.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        e.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        e.setLang(SystemInfoUtils.getSystemLanguage());
        e.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        e.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(e);
    }

    /**
     * The argument becomes the id field; apart from it, the body carries only the shared fields.
     */
    private String getDeletePublishRequestJson(String uId) {
        CollectDeletePublishEntity e = new CollectDeletePublishEntity();
        e.setId(uId);
        e.setAppId("YOUR_APP_ID");
        e.setSecret("YOUR_APP_SECRET");
        e.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        e.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        e.setLang(SystemInfoUtils.getSystemLanguage());
        e.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        e.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(e);
    }

    /**
     * Puts uId in uid and fId in fid next to the shared fields; neither is null-checked, so a null
     * one is left out of the JSON.
     */
    private String getDeleteFlowerRequestJson(String uId, String fId) {
        CollectDeleteFlowerEntity e = new CollectDeleteFlowerEntity();
        e.setUid(uId);
        e.setFid(fId);
        e.setAppId("YOUR_APP_ID");
        e.setSecret("YOUR_APP_SECRET");
        e.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        e.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        e.setLang(SystemInfoUtils.getSystemLanguage());
        e.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        e.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(e);
    }

}
