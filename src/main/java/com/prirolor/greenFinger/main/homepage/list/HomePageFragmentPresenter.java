/*
 * Sends home-page timeline and item-action requests to the server and passes each outcome to the
 * view. Each public method builds a JSON body with a private helper, posts it through
 * MyOkHttpUtils to a URL from ServerInterface, and parses the reply with Gson into the matching
 * response type. On success the view's resultOf method gets the entity and a null message; on
 * failure it gets null and the listener's message. The only state is the view reference set in the
 * constructor, which every callback reads. Request bodies also read user id, token and version
 * from MySharedPreferencesUtils on each call.
 */
package com.prirolor.greenFinger.main.homepage.list;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FollowRequestEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.main.homepage.common.FavoritesEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.DeletePublishRequestEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomePageRequestEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.LikeEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.RequestBlockEliteUserEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.RequestEliteInterest;
import com.prirolor.greenFinger.main.homepage.list.eneity.ResponseEliteInterest;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.utils.share.entity.StatusesSharedRequestEntity;

public class HomePageFragmentPresenter implements HomePageFragmentContract.PresenterInterface {

    /**
     * Set once in the constructor and never cleared, so callbacks that arrive later still reach
     * this same view.
     */
    private HomePageFragmentContract.ViewInterface mViewInterface;

    public HomePageFragmentPresenter(HomePageFragmentContract.ViewInterface viewInterface) {
        mViewInterface = viewInterface;
        // Registering itself on the view means the view must be non-null when constructed; passing
        // null throws here before any request can be made.
        mViewInterface.setPresenter(this);
    }

    @Override
    public void getData(String pre_id, String last_id) {
        // Posts the timeline body built from pre_id and last_id to the friends-timeline URL; the
        // view then receives either a parsed HomepageEntity or a message.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendsTimeline(), getRequestJson
                (pre_id, last_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // Only this callback guards parsing: a syntax error in fromJson, or any exception
                // thrown by resultOfGetData itself, leads to resultOfGetData being called again
                // with a null entity and the localized fail string.
                try {
                    Gson gson = new Gson();
                    mViewInterface.resultOfGetData(gson.fromJson(resultJson, HomepageEntity
                            .class), null);
                } catch (Exception e) {
                    mViewInterface.resultOfGetData(null, MyApplication
                            .getMyApplicationContext().getString(R.string.fail));
                }
            }

            @Override
            public void failure(String message) {
                // The transport's failure message is passed to the view unchanged.
                mViewInterface.resultOfGetData(null, message);
            }
        });
    }

    /**
     * Null ids are skipped, so the entity keeps its defaults for them, and Gson by default does
     * not write null fields; e.g. pre_id null and last_id "57" gives a body with last_id "57" and
     * page_size "20" but no pre_id set.
     */
    private String getRequestJson(String pre_id, String last_id) {
        HomePageRequestEntity requestEntity = new HomePageRequestEntity();
        if (pre_id != null) {
            requestEntity.setPre_id(pre_id);
        }
        if (last_id != null) {
            requestEntity.setLast_id(last_id);
        }
        // The page size is fixed at the string "20" whatever the caller wants.
        requestEntity.setPage_size("20");
        // The app id and secret are set the same way in every body builder in this class.
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        // Version, token and user id are read from shared preferences each time a body is built,
        // so a stored change affects the next request without recreating the presenter.
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        // Language and time zone are taken from the device on every call, not cached.
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        Gson gson = new Gson();
        String json = gson.toJson(requestEntity);
        return json;
    }

    @Override
    public void like(String id, boolean isLike) {
        String url;
        // Only the URL depends on isLike; the body from getLikeRequestJson is identical for both.
        if (isLike) {
            url = ServerInterface.getCreateLike();
        } else {
            url = ServerInterface.getDestroyLike();
        }
        MyOkHttpUtils.newInstance().doPost(url, getLikeRequestJson(id), new MyOkHttpUtils
                .OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // No try/catch here, unlike getData: if Gson throws on a malformed body, the
                // exception leaves success and resultOfLike is not called. The same holds for
                // every callback below.
                mViewInterface.resultOfLike(new Gson().fromJson(resultJson, BaseResponseEntity
                        .class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfLike(null, message);
            }
        });
    }

    /**
     * Same common fields as getRequestJson, without pagination, plus the target id.
     */
    private String getLikeRequestJson(String id) {
        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setAppId("YOUR_APP_ID");
        likeEntity.setSecret("YOUR_APP_SECRET");
        likeEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        likeEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        likeEntity.setLang(SystemInfoUtils.getSystemLanguage());
        likeEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        likeEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        likeEntity.setId(id);
        Gson gson = new Gson();
        String json = gson.toJson(likeEntity);
        return json;
    }

    @Override
    public void favoritesCreate(String id) {
        // Shares getFavoritesRequestJson with favoritesDestroy; only the URL and the view callback
        // differ.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesCreate(),
                getFavoritesRequestJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        mViewInterface.resultOfFavoritesCreate(new Gson().fromJson(resultJson,
                                BaseResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        mViewInterface.resultOfFavoritesCreate(null, message);
                    }
                });
    }

    /**
     * Body for both favorites calls: the common app, user and device fields plus the item id.
     */
    private String getFavoritesRequestJson(String id) {
        FavoritesEntity entity = new FavoritesEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setId(id);
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        return json;
    }

    @Override
    public void favoritesDestroy(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesDestroy(),
                getFavoritesRequestJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        mViewInterface.resultOfFavoritesDestroy(new Gson().fromJson(resultJson,
                                BaseResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        mViewInterface.resultOfFavoritesDestroy(null, message);
                    }
                });
    }

    @Override
    public void delete(String id) {
        // Posts the item id to the statuses-destroy URL; the reply is parsed only as
        // BaseResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesDestroy(),
                getDeleteJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        mViewInterface.resultOfDelete(new Gson().fromJson(resultJson,
                                BaseResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        mViewInterface.resultOfDelete(null, message);
                    }
                });
    }

    /**
     * Same shape as getFavoritesRequestJson but built on DeletePublishRequestEntity.
     */
    private String getDeleteJson(String id) {
        DeletePublishRequestEntity deleteEntity = new DeletePublishRequestEntity();
        deleteEntity.setAppId("YOUR_APP_ID");
        deleteEntity.setSecret("YOUR_APP_SECRET");
        deleteEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        deleteEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        deleteEntity.setLang(SystemInfoUtils.getSystemLanguage());
        deleteEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        deleteEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        deleteEntity.setId(id);
        Gson gson = new Gson();
        String json = gson.toJson(deleteEntity);
        return json;
    }

    @Override
    public void getEliteInterest(String page, String page_size, int num) {
        // page and page_size are forwarded as given; num is sent as an int.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getEliteRandomUser(),
                getEliteInterestJson(page, page_size, num), new MyOkHttpUtils
                        .OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        mViewInterface.resultOfGetEliteInterest(new Gson().fromJson
                                (resultJson, ResponseEliteInterest.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        mViewInterface.resultOfGetEliteInterest(null, message);
                    }
                });
    }

    /**
     * Unlike the other builders, this adds stored latitude and longitude and leaves time zone
     * unset. For example, page "1", page_size "10" and num 3 serialize as "page":"1",
     * "page_size":"10" and "num":3, with the number unquoted.
     */
    private String getEliteInterestJson(String page, String page_size, int num) {
        RequestEliteInterest eliteInterest = new RequestEliteInterest();
        eliteInterest.setAppId("YOUR_APP_ID");
        eliteInterest.setSecret("YOUR_APP_SECRET");
        eliteInterest.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        eliteInterest.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        eliteInterest.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Coordinates come from preferences as strings, so the last stored location is sent rather
        // than a fresh reading.
        eliteInterest.setLc_lat(MySharedPreferencesUtils.newInstance().getStringValue
                ("location_latitude"));
        eliteInterest.setLc_long(MySharedPreferencesUtils.newInstance().getStringValue
                ("location_longitude"));
        eliteInterest.setLang(SystemInfoUtils.getSystemLanguage());
        eliteInterest.setPage(page);
        eliteInterest.setPage_size(page_size);
        eliteInterest.setNum(num);
        Gson gson = new Gson();
        String json = gson.toJson(eliteInterest);
        return json;
    }

    @Override
    public void getFollow(String uid) {
        // Posts the target uid to the friendships-create URL and parses the reply as
        // FollowResponseEntity, not BaseResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsCreate(),
                getFollowRequestJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        mViewInterface.resultOfFollow(new Gson().fromJson(resultJson,
                                FollowResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        mViewInterface.resultOfFollow(null, message);
                    }
                });
    }

    @Override
    public void blockEliteUser(String uid) {
        // Posts the target uid to the block-elite-user URL; the reply is parsed as a plain
        // BaseResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBlockEliteUser(),
                getBlockEliteUserJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                mViewInterface.resultOfBlockEliteUser(new Gson().fromJson(resultJson, BaseResponseEntity
                        .class), null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.resultOfBlockEliteUser(null, message);
            }
        });
    }

    /**
     * Leaves lc_v unset, as getStatusesShared also does; every other builder here sends it.
     */
    private String getBlockEliteUserJson(String uid) {
        RequestBlockEliteUserEntity entity = new RequestBlockEliteUserEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        // user_id is the stored id of the current user, while uid below is the user the request
        // targets; the two must not be swapped.
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUid(uid);
        return new Gson().toJson(entity);
    }

    @Override
    public void statusesShared(String id) {
        // Posts the item id to the statuses-shared URL and passes the parsed BaseResponseEntity to
        // the view.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesShared(),
                getStatusesShared(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        mViewInterface.resultOfStatusesShared(new Gson().fromJson(resultJson,
                                BaseResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        mViewInterface.resultOfStatusesShared(null, message);
                    }
                });
    }

    /**
     * Returns the request JSON for statusesShared; it does not fetch anything despite the get
     * prefix.
     */
    private String getStatusesShared(String id) {
        StatusesSharedRequestEntity entity = new StatusesSharedRequestEntity();
        entity.setId(id);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        return new Gson().toJson(entity);
    }

    /**
     * Body for getFollow: the common fields including lc_v, with uid as the target and user_id
     * read from preferences.
     */
    private String getFollowRequestJson(String uid) {
        FollowRequestEntity entity = new FollowRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        Gson gson = new Gson();
        String json = gson.toJson(entity);
        return json;
    }
}
