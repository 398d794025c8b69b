/*
 * Fetches one page of knowledge items for the view. The constructor registers itself with the
 * view, getKnowledge posts a JSON body built by getJson to the URL from
 * ServerInterface.getStatusesExpTimeline, and the reply goes back through resultOfGetKnowledge,
 * either as a parsed entity or as null with the failure message.
 */
package com.prirolor.greenFinger.main.find.tab.knowledge;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class FindKnowledgePresenter implements FindKnowledgeContrat.PresenterInterface {
    FindKnowledgeContrat.ViewInterface viewInterface;

    public FindKnowledgePresenter(FindKnowledgeContrat.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getKnowledge(String pre_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesExpTimeline(), getJson(pre_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(@NonNull String resultJson) {
                // Parses the whole reply with Gson; the view then checks error_code, so a
                // server-side error still arrives as a non-null entity.
                FindKnowledgeResponseEntity entity = new Gson().fromJson(resultJson, FindKnowledgeResponseEntity.class);
                viewInterface.resultOfGetKnowledge(entity, null);
            }

            @Override
            public void failure(@NonNull String message) {
                viewInterface.resultOfGetKnowledge(null, message);
            }
        });
    }

    /**
     * Builds the request body from the caller's paging values, the app version, token, user id and
     * location stored in shared preferences, and the system language and time zone.
     */
    private String getJson(String pre_id, String page_size) {
        FindKnowledgeRequestEntity entity = new FindKnowledgeRequestEntity();
        entity.setPre_id(pre_id);
        entity.setPage_size(page_size);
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
