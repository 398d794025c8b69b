/*
 * Performs the following-list screen's network calls: fetching a page of followed users, following
 * a user and unfollowing one. Each public method builds a JSON body with Gson, posts it through
 * MyOkHttpUtils and, in the response callback, passes the view either the parsed entity with a
 * null message or a null entity with the failure message. The constructor links view and presenter
 * both ways. onDestroy clears the presenter's reference, so callbacks that arrive later are
 * dropped instead of reaching the view.
 */
package com.prirolor.greenFinger.following;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.FollowRequestEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.following.entity.FollowingList;
import com.prirolor.greenFinger.following.entity.FollowingListRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class FollowingListTaskPresenter implements FollowingListTaskContract.PresenterInterface {
    private FollowingListTaskContract.ViewInterface viewInterface;

    /**
     * Calls setPresenter on the view, so the view holds this presenter from construction on; the
     * view passed in must not be null.
     */
    FollowingListTaskPresenter(FollowingListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }


    /**
     * pre_id and page_size are sent unchanged as strings, so which page comes back is decided
     * entirely by the caller's values.
     */
    @Override
    public void getFollowingList(String uId, String pre_id, String page_size) {

        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendShipsFriends(),
                getFollowingListRequestJson(uId, pre_id, page_size),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {

                        // The view is null after onDestroy, in which case the parsed result is
                        // discarded.
                        if (viewInterface != null) {

                            viewInterface.resultOfGetFollowingList(new Gson()
                                            .fromJson(resultJson, FollowingList.class),
                                    null);
                        }
                    }

                    @Override
                    public void failure(String message) {

                        if (viewInterface != null) {
                            // A null list marks failure, so the view tells the two outcomes apart
                            // by the null entity and the non-null message.
                            viewInterface.resultOfGetFollowingList(null, message);
                        }
                    }
                });
    }

    /**
     * Combines the caller's uid and paging values with the fields all three request builders
     * share: app identifiers, the stored version name, token and user id, and the device language
     * and time zone. Preferences are read on each call, so a changed token or user id applies to
     * the next request.
     */
    private String getFollowingListRequestJson(String uId, String pre_id, String page_size) {

        FollowingListRequestEntity followingListRequestEntity = new FollowingListRequestEntity();
        followingListRequestEntity.setUid(uId);
        followingListRequestEntity.setPre_id(pre_id);
        followingListRequestEntity.setPage_size(page_size);
        followingListRequestEntity.setAppId("YOUR_APP_ID");
        followingListRequestEntity.setSecret("YOUR_APP_SECRET");
        followingListRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        followingListRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        followingListRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        followingListRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        followingListRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(followingListRequestEntity);
    }

    /**
     * Same request-and-callback flow as getFollowingList, posting to the create endpoint and
     * reporting through resultOfFollow.
     */
    @Override
    public void follow(String uid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsCreate(),
                getFollowRequestJson(uid),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {

                        if (viewInterface != null) {

                            viewInterface.resultOfFollow(new Gson()
                                    .fromJson(resultJson, FollowResponseEntity.class),
                            null);
                        }
                    }

                    @Override
                    public void failure(String message) {

                        if (viewInterface != null) {
                            viewInterface.resultOfFollow(null, message);
                        }
                    }
                });
    }


    /**
     * Builds the same body as getUnFollowRequestJson; the two differ only in which endpoint the
     * body is posted to.
     */
    private String getFollowRequestJson(String uid) {

        FollowRequestEntity requestEntity = new FollowRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setUid(uid);

        return new Gson().toJson(requestEntity);
    }

    /**
     * Mirrors follow but posts to the destroy endpoint and reports through resultOfUnFollow.
     */
    @Override
    public void unFollow(String uid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsDestroy(),
                getUnFollowRequestJson(uid),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {

                        if (viewInterface != null) {

                            viewInterface.resultOfUnFollow(new Gson()
                                            .fromJson(resultJson, FollowResponseEntity.class),
                                    null);
                        }
                    }

                    @Override
                    public void failure(String message) {

                        if (viewInterface != null) {
                            viewInterface.resultOfUnFollow(null, message);
                        }
                    }
                });
    }

    /**
     * Leaves requests already sent untouched; their callbacks find the view null and return
     * without calling it.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Same shared fields as the other builders, plus the uid of the user to unfollow.
     */
    private String getUnFollowRequestJson(String uid) {

        FollowRequestEntity requestEntity = new FollowRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setUid(uid);
        return new Gson().toJson(requestEntity);
    }
}
