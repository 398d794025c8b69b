/*
 * Turns view requests into POST calls through MyOkHttpUtils. It builds JSON bodies from the stored
 * token, the user id and the system language, and parses replies with Gson before handing them to
 * the view. The constructor stores the view and registers itself through setPresenter, and
 * onDestroy clears the view. Each callback checks the view for null, so replies that arrive after
 * destruction are dropped.
 */
package com.prirolor.greenFinger.random_user_list;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.FollowRequestEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class RandomUserListTaskPresenter implements RandomUserListTaskContract.PresenterInterface {
    private RandomUserListTaskContract.ViewInterface viewInterface;

    RandomUserListTaskPresenter(RandomUserListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getRandomUser(String type, int page, String page_size) {
        String url;
        // type chooses the endpoint. Any value other than "plants" or "nearby", including null,
        // goes to the interest endpoint.
        if ("plants".equals(type)) {//种植相同花草
            url = ServerInterface.getEliteSameFlower();
        } else if ("nearby".equals(type)) {//附近
            url = ServerInterface.getEliteNearUser();
        } else {//兴趣相同
            url = ServerInterface.getEliteInterest();
        }
        MyOkHttpUtils.newInstance().doPost(url, getRequestRandomUserJson(page, page_size),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        if (viewInterface != null) {
                            // On success the parsed response goes to the view with a null message.
                            // On failure the view gets a null response, which is how it tells the
                            // two cases apart.
                            EntityRandomUserResponse responseEntity = new Gson().fromJson(resultJson, EntityRandomUserResponse.class);
                            viewInterface.resultOfRandomUser(responseEntity, null);
                        }
                    }

                    @Override
                    public void failure(String error_msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfRandomUser(null, error_msg);
                        }
                    }
                });
    }

    @Override
    public void getFollow(String uid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsCreate(), getFollowRequestJson(uid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    FollowResponseEntity responseEntity = new Gson().fromJson(resultJson, FollowResponseEntity.class);
                    viewInterface.resultOfFollow(responseEntity, null);
                }
            }

            @Override
            public void failure(String error_msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollow(null, error_msg);
                }
            }
        });
    }

    /**
     * Builds the list request body: app credentials, the token and user_id read from shared
     * preferences, the system language and the paging values.
     */
    private String getRequestRandomUserJson(int page, String page_size) {
        EntityRandomUserRequest entityRandomUserRequest = new EntityRandomUserRequest();
        entityRandomUserRequest.setAppId("YOUR_APP_ID");
        entityRandomUserRequest.setSecret("YOUR_APP_SECRET");
        entityRandomUserRequest.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entityRandomUserRequest.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entityRandomUserRequest.setLang(SystemInfoUtils.getSystemLanguage());
        entityRandomUserRequest.setPage(page);
        entityRandomUserRequest.setPage_size(page_size);
        return new Gson().toJson(entityRandomUserRequest);
    }

    /**
     * The follow body also carries the stored version name and the time zone. uid is the user to
     * follow, and user_id is the current user.
     */
    private String getFollowRequestJson(String uid) {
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

    @Override
    public void onDestroy() {
        // Requests still in flight find the view null and do nothing.
        this.viewInterface = null;
    }
}
