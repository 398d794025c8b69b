/*
 * Sends the blacklist page and removal requests through MyOkHttpUtils and hands parsed results
 * back to the view. The constructor registers this presenter with the view, so creating it is all
 * the view needs to do. Both requests carry the app id and secret constants plus the token, user
 * id and version name from shared preferences and the system language; the list request is a JSON
 * string and the removal request is a multipart form.
 */
package com.prirolor.greenFinger.blacklist;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.util.ArrayList;

import okhttp3.MultipartBody;

public class BlacklistTaskPresenter implements BlacklistTaskContract.PresenterInterface {
    private static final String MYAPPID = "YOUR_APP_ID";
    private static final String MYSECRET = "YOUR_APP_SECRET";

    private BlacklistTaskContract.ViewInterface viewInterface;

    BlacklistTaskPresenter(BlacklistTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestBlacklist(int page, int page_size) {
        // On success the body is parsed as EntityBlacklist; on failure the view gets a null entity
        // with the message, which it treats as a failed load.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBlockHateList(), getBlacklistJson(page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfBlacklist(new Gson().fromJson(resultJson, EntityBlacklist.class), null);
                }
            }

            @Override
            public void failure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfBlacklist(null, message);
                }
            }
        });
    }

    @Override
    public void remove(ArrayList<String> uIds) {
        // Unlike the list request, removal is sent with doUpload as a multipart form, and its
        // response is parsed only as BaseResponseEntity.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getBlockRemove(), getUserIds(uIds), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfRemove(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfRemove(null, message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Every callback checks viewInterface for null, so clearing it here stops results from
        // reaching a destroyed view.
        viewInterface = null;
    }

    /**
     * Builds the JSON body of one page request; page and page_size come straight from the caller.
     */
    private String getBlacklistJson(int page, int page_size) {
        RequestBlacklistEntity requestBlacklistEntity = new RequestBlacklistEntity();
        requestBlacklistEntity.setAppId(MYAPPID);
        requestBlacklistEntity.setSecret(MYSECRET);
        requestBlacklistEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestBlacklistEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestBlacklistEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestBlacklistEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestBlacklistEntity.setPage(page);
        requestBlacklistEntity.setPage_size(page_size);
        return new Gson().toJson(requestBlacklistEntity);
    }

    /**
     * Builds the removal form, which also carries the current time zone, unlike the list request.
     */
    private MultipartBody getUserIds(ArrayList<String> user_ids) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", MYAPPID);
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", MYSECRET);
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Ids are sent as indexed fields in list order; e.g. two ids become uid[0] and uid[1]. An
        // empty list sends only the common fields.
        for (int i = 0; i < user_ids.size(); i++) {
            builder.addFormDataPart("uid[" + String.valueOf(i) + "]", user_ids.get(i));
        }
        return builder.build();
    }
}
