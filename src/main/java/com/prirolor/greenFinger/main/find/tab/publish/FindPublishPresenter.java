/*
 * Fetches one page of the public timeline for the view. getJson builds the request from the
 * cursor, the page size and values read from shared preferences and system info. The request is
 * posted through MyOkHttpUtils, and the response is parsed with Gson into
 * FindPublishResponseEntity and passed to the view. The constructor registers the presenter with
 * its view, so creating it is the only setup needed.
 */
package com.prirolor.greenFinger.main.find.tab.publish;

import com.google.gson.Gson;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class FindPublishPresenter implements FindPublishContract.PresenterInterface {

    private FindPublishContract.ViewInterface viewInterface;
    public FindPublishPresenter(FindPublishContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getPublish(String preId,String pageSize) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesPublicTimeline(), getJson(preId,pageSize), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String json) {
                // A successful response always passes a null error message; the view then checks
                // the entity's error_code itself.
                viewInterface.resultOfGetPublish(new Gson().fromJson(json, FindPublishResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                // A null entity signals failure; the fragment shows its generic server_error toast
                // and does not display the message.
                viewInterface.resultOfGetPublish(null, message);
            }
        });
    }

    /**
     * Gson serializes the entity's fields by name, so pre_id and page_size appear in the JSON
     * exactly as declared, beside the session and location values read here.
     */
    private String getJson(String preId,String pageSize) {
        FindPublishRequestEntity entity = new FindPublishRequestEntity();
        entity.setPre_id(preId);
        entity.setPage_size(pageSize);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLc_long(MySharedPreferencesUtils.newInstance().getStringValue("location_longitude"));
        entity.setLc_lat(MySharedPreferencesUtils.newInstance().getStringValue("location_latitude"));
        return new Gson().toJson(entity);
    }
}
