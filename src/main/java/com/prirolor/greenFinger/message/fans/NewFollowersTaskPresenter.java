/*
 * Presenter that turns the screen's requests into JSON POSTs. Each body carries app credentials,
 * stored session values and device locale, and each reply is passed back to the view. Every action
 * builds its request, posts it to its endpoint, and on success parses the reply with Gson into a
 * response entity. On failure it calls the same view method with a null entity and the failure
 * message. It holds no state apart from the view reference, and the view handles any thread
 * switching.
 */
package com.prirolor.greenFinger.message.fans;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.FollowRequestEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.message.fans.entity.NewFollowersRequestEntity;
import com.prirolor.greenFinger.message.fans.entity.NewFollowersResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class NewFollowersTaskPresenter implements NewFollowersTaskContract.PresenterInterface
{
    private NewFollowersTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once, so creating the presenter is all it takes to wire
     * the two together.
     */
    public NewFollowersTaskPresenter(NewFollowersTaskContract.ViewInterface viewInterface)
    {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getNewFollowers(String pre_id, String page_size)
    {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeFansList(),
                getNewFollowersRequestJson(pre_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        // The parsed entity is passed on as it is; checking error_code is left to
                        // the view.
                        viewInterface.resultOfGetNewFollowers(new Gson().fromJson(resultJson, NewFollowersResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        viewInterface.resultOfGetNewFollowers(null, message);
                    }
                });
    }

    private String getNewFollowersRequestJson(String pre_id, String page_size)
    {
        NewFollowersRequestEntity requestEntity = new NewFollowersRequestEntity();
        // With no cursor, pre_id stays unset, and Gson by default leaves null fields out of the
        // JSON, so the server gets no pre_id for the first page.
        if (pre_id != null)
        {
            requestEntity.setPre_id(pre_id);
        }
        requestEntity.setPage_size(page_size);
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        // The version, token and user id are read from shared preferences each time a request is
        // built, so a changed login is used on the next request.
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // A fresh Gson is created for each call; it holds no state between requests.
        return new Gson().toJson(requestEntity);
    }

    @Override
    public void follow(String uid) {
        // Same post and parse flow as getNewFollowers, sent to the friendship-create endpoint; the
        // view gets a FollowResponseEntity carrying the new is_following.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsCreate(),
                getFollowRequestJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        viewInterface.resultOfFollow(new Gson().fromJson(resultJson, FollowResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        viewInterface.resultOfFollow(null, message);
                    }
                });
    }

    /**
     * Shared fields as in the list request, plus uid, the user to follow.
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
        requestEntity.setUid( uid );
        return new Gson().toJson(requestEntity);
    }

    @Override
    public void unFollow(String uid) {
        // Same flow as follow, but sent to the friendship-destroy endpoint, and the outcome goes
        // to resultOfUnFollow.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsDestroy(),
                getUnFollowRequestJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        viewInterface.resultOfUnFollow(new Gson().fromJson(resultJson, FollowResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String message) {
                        viewInterface.resultOfUnFollow(null, message);
                    }
                });
    }

    /**
     * Builds the same body as getFollowRequestJson; only the endpoint it is posted to makes the
     * request an unfollow.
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
