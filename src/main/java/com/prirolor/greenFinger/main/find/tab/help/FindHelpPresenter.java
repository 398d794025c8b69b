/*
 * Fetches one page of help posts. getHelp builds JSON from the paging arguments plus stored user,
 * locale and location fields, posts it to the help timeline endpoint and hands the outcome back to
 * the view. On success the body is parsed with Gson into FindHelpResponseEntity, and on failure
 * the view gets a null entity with the error message.
 */
package com.prirolor.greenFinger.main.find.tab.help;

import com.google.gson.Gson;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class FindHelpPresenter implements FindHelpContract.PresenterInterface {
    private FindHelpContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view during construction, so creating the presenter wires both
     * sides.
     */
    public FindHelpPresenter(FindHelpContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }


    @Override
    public void getHelp(String pre_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesHelpTimeline(), getJson(pre_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String json) {
                viewInterface.resultOfGetHelp(new Gson().fromJson(json, FindHelpResponseEntity.class), null);
            }

            @Override
            public void failure(String error_message) {
                viewInterface.resultOfGetHelp(null, error_message);
            }
        });

    }

    private String getJson(String pre_id, String page_size) {
        FindHelpRequestEntity entity = new FindHelpRequestEntity();
        entity.setPre_id(pre_id);
        entity.setPage_size(page_size);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        // Version, token, user id and coordinates are read from shared preferences on every call,
        // so each request carries their current values.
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
