/*
 * Sends a keyword search to the multi-search endpoint and hands the parsed result back to the
 * view. The constructor registers this presenter with its view. After that, search builds a JSON
 * body from the keyword, stored preferences and device info, and posts it through MyOkHttpUtils.
 * The outcome goes back through resultOfSearch as either an entity or a failure message, with null
 * for the unused argument.
 */
package com.prirolor.greenFinger.main.discovery.search;

import com.google.gson.Gson;
import com.prirolor.greenFinger.main.discovery.search.entity.SearchAllResponseEntity;
import com.prirolor.greenFinger.main.discovery.search.entity.SearchRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class DiscoverySearchTaskPresenter implements DiscoverySearchTaskContract.PresenterInterface {

    private DiscoverySearchTaskContract.ViewInterface viewInterface;

    public DiscoverySearchTaskPresenter(DiscoverySearchTaskContract.ViewInterface viewFlowerInterface){
        this.viewInterface = viewFlowerInterface;

        // The view field is assigned first, so the view holds a presenter whose callbacks already
        // have somewhere to report to.
        viewFlowerInterface.setPresenter(this);
    }

    /**
     * 搜索
     */
    @Override
    public void search(String searchText) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getSearchMulti(), getSearchJson(searchText), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // On success the entity is passed with a null message; on failure a null entity is
                // passed with the message.
                SearchAllResponseEntity responseEntity = new Gson().fromJson(result, SearchAllResponseEntity.class);
                viewInterface.resultOfSearch(responseEntity,null);
            }

            @Override
            public void failure(String failureMessage) {
                viewInterface.resultOfSearch(null,failureMessage);
            }
        });
    }

    private String getSearchJson(String searchText){
        SearchRequestEntity searchRequestEntity = new SearchRequestEntity();
        searchRequestEntity.setKeyword(searchText);

        searchRequestEntity.setAppId("YOUR_APP_ID");
        searchRequestEntity.setSecret("YOUR_APP_SECRET");
        // Version name, token and user id are read from shared preferences on every call, so each
        // request carries the values stored when that search starts.
        searchRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        searchRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        searchRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        searchRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        searchRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(searchRequestEntity);
    }
}
