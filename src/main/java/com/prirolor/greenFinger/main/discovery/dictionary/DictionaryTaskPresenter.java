/*
 * Carries out the dictionary screen's server calls: each public method builds a JSON request body,
 * posts it through MyOkHttpUtils to an endpoint from ServerInterface, and reports back through the
 * matching view callback. On success the response text is parsed with Gson into a response entity
 * and the error argument is null; on failure the entity is null and the listener's message is
 * passed on. Every request body carries the same common fields, read fresh from shared preferences
 * and SystemInfoUtils on each call, so a newly stored token or user id is used by the next
 * request.
 */
package com.prirolor.greenFinger.main.discovery.dictionary;

import com.google.gson.Gson;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.KnowledgeEliteRequestEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.KnowledgeFlowerRequestEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.KnowledgeFlowerResponseEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SearchFlowerRequestEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SearchFlowerResponseEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SliderMenuDataRequestEntity;
import com.prirolor.greenFinger.main.discovery.dictionary.entity.SliderMenuDataResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class DictionaryTaskPresenter implements DictionaryTaskContract.PresenterInterface {

    private DictionaryTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view through setPresenter, so the view holds this presenter as
     * soon as it is constructed; the view must be ready to accept that call at this point.
     */
    public DictionaryTaskPresenter(DictionaryTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getKnowledgeElite(String type, String num) {
        // The elite response is parsed into the same KnowledgeFlowerResponseEntity as the paged
        // flower list, so both results share one list model.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getKnowledgeElite(), getKnowledgeEliteJson(type, num), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // If the body is not valid JSON for the entity, Gson throws JsonSyntaxException
                // here, and this callback does not catch it.
                viewInterface.resultOfGetKnowledgeElite(new Gson().fromJson(resultJson, KnowledgeFlowerResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetKnowledgeElite(null, message);
            }
        });
    }

    /**
     * Builds the elite request body from the two arguments plus the shared fields that every
     * request in this class sends.
     */
    private String getKnowledgeEliteJson(String type, String num) {
        KnowledgeEliteRequestEntity knowledgeEliteRequestEntity = new KnowledgeEliteRequestEntity();
        knowledgeEliteRequestEntity.setType(type);
        knowledgeEliteRequestEntity.setNum(num);
        // Fixed application id and secret strings; the same pair is set in each request builder
        // below.
        knowledgeEliteRequestEntity.setAppId("YOUR_APP_ID");
        knowledgeEliteRequestEntity.setSecret("YOUR_APP_SECRET");
        // Version name, token and user id are read from shared preferences at call time under the
        // keys version_name, token and user_id.
        knowledgeEliteRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        knowledgeEliteRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        // Language and time zone are taken from the device at call time.
        knowledgeEliteRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        knowledgeEliteRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        knowledgeEliteRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(knowledgeEliteRequestEntity);
    }

    @Override
    public void getSliderMenuData(final String type) {

        MyOkHttpUtils.newInstance().doPost(ServerInterface.getKnowledgeCategoryList(), getSliderMenuJson(type), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetSliderMenuData(new Gson().fromJson(resultJson, SliderMenuDataResponseEntity.class), null, type);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetSliderMenuData(null, message, type);
            }
        });
    }

    /**
     * Builds the category-list body, with type as its only request-specific field.
     */
    private String getSliderMenuJson(String type) {
        SliderMenuDataRequestEntity sliderMenuDataRequestEntity = new SliderMenuDataRequestEntity();
        sliderMenuDataRequestEntity.setType(type);
        sliderMenuDataRequestEntity.setAppId("YOUR_APP_ID");
        sliderMenuDataRequestEntity.setSecret("YOUR_APP_SECRET");
        sliderMenuDataRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        sliderMenuDataRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        sliderMenuDataRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        sliderMenuDataRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        sliderMenuDataRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(sliderMenuDataRequestEntity);
    }

    @Override
    public void getKnowledgeFlower(String[] cid_arry, String page, String page_size) {
        // The body comes from the private three-argument builder below, which fills a
        // KnowledgeFlowerRequestEntity rather than the elite request entity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getKnowledgeFlower(), getKnowledgeElite(cid_arry, page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetKnowledgeFlower(new Gson().fromJson(resultJson, KnowledgeFlowerResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetKnowledgeFlower(null, message);
            }
        });
    }

    /**
     * Overload chosen by its String[] first parameter; it builds the paged flower-list body from
     * category ids, page and page size plus the shared fields.
     */
    private String getKnowledgeElite(String[] cid_arry, String page, String page_size) {

        KnowledgeFlowerRequestEntity knowledgeEliteRequestEntity = new KnowledgeFlowerRequestEntity();

        knowledgeEliteRequestEntity.setCid_arr(cid_arry);
        knowledgeEliteRequestEntity.setPage(page);
        knowledgeEliteRequestEntity.setPage_size(page_size);

        knowledgeEliteRequestEntity.setAppId("YOUR_APP_ID");
        knowledgeEliteRequestEntity.setSecret("YOUR_APP_SECRET");
        knowledgeEliteRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        knowledgeEliteRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        knowledgeEliteRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        knowledgeEliteRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        knowledgeEliteRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(knowledgeEliteRequestEntity);
    }

    @Override
    public void getSearchFlower(String keyword, String page, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getSearchFlower(), getSearchFlowerJson(keyword, page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // Search results are parsed into their own SearchFlowerResponseEntity rather than
                // the knowledge list entity.
                viewInterface.resultOfGetSearchFlower(new Gson().fromJson(resultJson, SearchFlowerResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetSearchFlower(null, message);
            }
        });
    }

    /**
     * Builds the search body from the keyword and paging strings plus the shared fields.
     */
    private String getSearchFlowerJson(String keyword, String page, String page_size) {
        SearchFlowerRequestEntity searchFlowerRequestEntity = new SearchFlowerRequestEntity();

        searchFlowerRequestEntity.setKeyword(keyword);
        searchFlowerRequestEntity.setPage(page);
        searchFlowerRequestEntity.setPage_size(page_size);

        searchFlowerRequestEntity.setAppId("YOUR_APP_ID");
        searchFlowerRequestEntity.setSecret("YOUR_APP_SECRET");
        searchFlowerRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        searchFlowerRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        searchFlowerRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        searchFlowerRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        searchFlowerRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(searchFlowerRequestEntity);
    }
}
