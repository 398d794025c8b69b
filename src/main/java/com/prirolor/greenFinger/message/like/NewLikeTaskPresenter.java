/*
 * Turns paging arguments into a JSON request, posts it to the like-list endpoint through
 * MyOkHttpUtils, and passes the Gson-parsed reply back to the view. The constructor registers the
 * presenter with its view, so the view can call getNewLikeList right after creating it. Results
 * arrive on the HTTP callback, and the view moves the work onto its UI thread itself.
 */
package com.prirolor.greenFinger.message.like;

import com.google.gson.Gson;
import com.prirolor.greenFinger.message.like.entity.NewLikeRequestEntity;
import com.prirolor.greenFinger.message.like.entity.NewLikeResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class NewLikeTaskPresenter implements NewLikeTaskContract.PresenterInterface {
    private NewLikeTaskContract.ViewInterface viewInterface;

    public NewLikeTaskPresenter(NewLikeTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // The activity calls getNewLikeList straight after construction, so this must run here.
        viewInterface.setPresenter(this);
    }

    @Override
    public void getNewLikeList(String pre_id, String last_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeLikeList(), getRequestJson(pre_id, last_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // Success passes the parsed entity with a null message, and failure passes a null
                // entity with the message.
                viewInterface.resultOfGetNewLikeList(new Gson().fromJson(resultJson, NewLikeResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetNewLikeList(null, message);
            }
        });
    }

    private String getRequestJson(String pre_id, String last_id) {
        NewLikeRequestEntity entity = new NewLikeRequestEntity();
        // Null arguments stay unset, and Gson leaves null fields out of the JSON by default, so a
        // first-page request sends neither id.
        if (pre_id != null) {
            entity.setPre_id(pre_id);
        }
        if (last_id != null) {
            entity.setLast_id(last_id);
        }
        // Every page asks for 20 entries.
        entity.setPage_size("20");
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_SECRET");
        // Session values are read from shared preferences on each call, so the current token and
        // user id are always sent.
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }
}
