/*
 * Sends follow, unfollow and follower-page requests for the follower screen and passes each parsed
 * reply back to the view. Every call builds a JSON body from an entity filled with the app id and
 * secret, the stored version name, token and user id, and the system language and time zone, then
 * posts it with MyOkHttpUtils. On success the reply is parsed with Gson; on failure a null entity
 * is passed with the reason, both through viewInterface. The constructor registers itself with the
 * view, and onDestroy clears viewInterface so that replies arriving later are dropped.
 */
package com.prirolor.greenFinger.follower;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.FollowRequestEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.follower.entity.FollowerList;
import com.prirolor.greenFinger.follower.entity.FollowerListRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class FollowerListTaskPresenter implements FollowerListTaskContract.PresenterInterface {
    /**
     * Set in the constructor and nulled by onDestroy; each callback checks it because a network
     * reply can arrive after the view is gone.
     */
    private FollowerListTaskContract.ViewInterface viewInterface;

    FollowerListTaskPresenter(FollowerListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // The view gets its presenter here, so creating this object is enough to connect both
        // sides.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void follow(String uid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsCreate(), getFollowRequestJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    // Gson maps the reply text onto FollowResponseEntity; the error argument stays
                    // null on this path.
                    viewInterface.resultOfFollow(new Gson().fromJson(result, FollowResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String reason) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollow(null, reason);
                }
            }
        });
    }

    /**
     * Body for the create endpoint: the signed-in user's id plus the target uid, built from the
     * same fields as getUnFollowRequestJson.
     */
    private String getFollowRequestJson(String uid) {
        FollowRequestEntity followRequestEntity = new FollowRequestEntity();
        followRequestEntity.setAppId("YOUR_APP_ID");
        followRequestEntity.setSecret("YOUR_APP_SECRET");
        // Values are read from shared preferences at call time, so a token saved after sign-in is
        // used by the next request.
        followRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        followRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        followRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        followRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        followRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        followRequestEntity.setUid(uid);
        return new Gson().toJson(followRequestEntity);
    }

    @Override
    public void getFollowerList(String uId, String pre_id, String last_id, String page_size) {
        // Same flow as follow, but the reply is parsed as FollowerList and handed to
        // resultOfGetFollowerList.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsFollowers(), getFollowerListRequestJson(uId, pre_id, last_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetFollowerList(new Gson().fromJson(result, FollowerList.class), null);
                }
            }

            @Override
            public void failure(String reason) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetFollowerList(null, reason);
                }
            }
        });
    }

    private String getFollowerListRequestJson(String uId, String pre_id, String last_id, String page_size) {
        FollowerListRequestEntity followerListRequestEntity = new FollowerListRequestEntity();
        followerListRequestEntity.setUid(uId);
        // Cursors are set only when given; left null, Gson's default serialization omits them, so
        // the body then carries no cursor field.
        if (pre_id != null) {
            followerListRequestEntity.setPre_id(pre_id);
        }
        if (last_id != null) {
            followerListRequestEntity.setLast_id(last_id);
        }
        // The body always carries a page size of 20.
        followerListRequestEntity.setPage_size("20");
        followerListRequestEntity.setAppId("YOUR_APP_ID");
        followerListRequestEntity.setSecret("YOUR_APP_SECRET");
        followerListRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        followerListRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        followerListRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        followerListRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        followerListRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(followerListRequestEntity);
    }

    @Override
    public void unFollow(String uid) {
        // Same body as follow; only the destroy endpoint differs, and the reply goes to
        // resultOfUnFollow.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsDestroy(), getUnFollowRequestJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(new Gson().fromJson(result, FollowResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String reason) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, reason);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, callbacks still run but skip the view because of their null checks.
        viewInterface = null;
    }

    private String getUnFollowRequestJson(String uid) {
        FollowRequestEntity followRequestEntity = new FollowRequestEntity();
        followRequestEntity.setAppId("YOUR_APP_ID");
        followRequestEntity.setSecret("YOUR_APP_SECRET");
        followRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        followRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        followRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        followRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        followRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        followRequestEntity.setUid(uid);
        return new Gson().toJson(followRequestEntity);
    }
}
