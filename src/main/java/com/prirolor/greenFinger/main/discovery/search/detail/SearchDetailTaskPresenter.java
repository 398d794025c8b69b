package com.prirolor.greenFinger.main.discovery.search.detail;

import com.google.gson.Gson;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.FlowerListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.PublishListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.TopicListEntity;
import com.prirolor.greenFinger.main.discovery.search.detail.entity.UserListEntity;
import com.prirolor.greenFinger.main.discovery.search.entity.SearchRequestEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class SearchDetailTaskPresenter implements SearchDetailTaskContract.PresenterInterface {

    private SearchDetailTaskContract.ViewInterface viewInterface;

    SearchDetailTaskPresenter(SearchDetailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    /**
     * Posts the keyword and paging to url and parses the answer as the list entity of type (any
     * type that is not posts, plants or users is topics).
     */
    @Override
    public void search(final int type, String url, String keyword, String page, String page_size) {
        MyOkHttpUtils.newInstance().doPost(url, getSearchJson(keyword, page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Class<?> entityClass;
                if (type == Constants.SEARCH_TYPE_PUBLISH) {
                    entityClass = PublishListEntity.class;
                } else if (type == Constants.SEARCH_TYPE_FLOWER) {
                    entityClass = FlowerListEntity.class;
                } else if (type == Constants.SEARCH_TYPE_USER) {
                    entityClass = UserListEntity.class;
                } else {
                    entityClass = TopicListEntity.class;
                }
                viewInterface.resultOfSearch(new Gson().fromJson(result, entityClass), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfSearch(null, message);
            }
        });
    }

    private String getSearchJson(String keyword, String page, String page_size) {
        SearchRequestEntity entity = new SearchRequestEntity();
        entity.setKeyword(keyword);
        entity.setPage(page);
        entity.setPage_size(page_size);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }
}
