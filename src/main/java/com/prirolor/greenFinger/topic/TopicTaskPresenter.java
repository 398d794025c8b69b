/*
 * Presents topic lists to a view. The constructor registers the presenter with its view. After
 * that, getTopicList and getSearchTopicList each build a JSON request body from their arguments
 * plus values read from shared preferences and the system, post it through MyOkHttpUtils, and
 * parse the answer with Gson into a TopicListResponseEntity. Each outcome goes to the matching
 * view callback as either an entity or an error message. The searchRequests counter is shared
 * between each search call and its callbacks, so a newer search silences any earlier one still in
 * flight.
 */
package com.prirolor.greenFinger.topic;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.topic.entity.SearchTopicListRequestEntity;
import com.prirolor.greenFinger.topic.entity.TopicListRequestEntity;
import com.prirolor.greenFinger.topic.entity.TopicListResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class TopicTaskPresenter implements TopicTaskContract.PresenterInterface{

    private TopicTaskContract.ViewInterface viewInterface;
    /** Counts the search requests, so that only the latest one's answer reaches the view. */
    private int searchRequests;

    /**
     * Handing the presenter to the view at once lets the view issue requests as soon as this
     * object exists; the view passed in must be non-null.
     */
    TopicTaskPresenter(TopicTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getTopicList(String page, String page_size) {
        // The answer arrives through the listener's success or failure method. Plain list requests
        // are not counted in searchRequests, so the answers of overlapping list calls can each
        // reach the view.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getEliteTopic(), getRequestTopicJson(page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // The whole body is parsed as a TopicListResponseEntity. Malformed JSON is
                // reported to the view as a failure with the parse message.
                TopicListResponseEntity topicListResponseEntity;
                try {
                    // Gson returns null for an empty body, so in that case the view receives null
                    // for both the entity and the message.
                    topicListResponseEntity = new Gson().fromJson(result, TopicListResponseEntity.class);
                } catch (JsonParseException e) {
                    viewInterface.resultOfGetTopicList(null, e.getMessage());
                    return;
                }
                viewInterface.resultOfGetTopicList(topicListResponseEntity, null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetTopicList(null, message);
            }
        });
    }

    @Override
    public void getSearchTopicList(String key, String page, String page_size) {
        // Same reporting pattern as getTopicList, sent to resultOfGetSearchTopicList instead. An
        // answer to a search that a newer one has replaced is dropped.
        final int request = ++searchRequests;
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getSearchTopic(), getRequestSearchTopicJson(key, page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Example: searches A and B raise the counter to 1 and then 2. When A's answer
                // arrives after B was sent, 1 differs from 2 and the answer is discarded.
                if (request != searchRequests) {
                    return;
                }
                TopicListResponseEntity topicListResponseEntity;
                try {
                    topicListResponseEntity = new Gson().fromJson(result, TopicListResponseEntity.class);
                } catch (JsonParseException e) {
                    viewInterface.resultOfGetSearchTopicList(null, e.getMessage());
                    return;
                }
                viewInterface.resultOfGetSearchTopicList(topicListResponseEntity, null);
            }

            @Override
            public void failure(String message) {
                // Stale failures are dropped the same way, so the view never shows an error for a
                // search it has already replaced.
                if (request != searchRequests) {
                    return;
                }
                viewInterface.resultOfGetSearchTopicList(null, message);
            }
        });
    }

    /**
     * Preference values are read on every call, so a token or user id saved after login goes into
     * the next request. Page and page_size are passed through as strings unchanged.
     */
    private String getRequestTopicJson(String page, String page_size) {
        TopicListRequestEntity topicListRequestEntity = new TopicListRequestEntity();
        topicListRequestEntity.setPage(page);
        topicListRequestEntity.setPage_size(page_size);
        topicListRequestEntity.setAppId("YOUR_APP_ID");
        topicListRequestEntity.setSecret("YOUR_APP_SECRET");
        topicListRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        topicListRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        topicListRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        topicListRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        topicListRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(topicListRequestEntity);
    }

    /**
     * Builds the search body like getRequestTopicJson, but adds the keyword and leaves out the
     * lc_v value.
     */
    private String getRequestSearchTopicJson(String keyword, String page, String page_size) {
        SearchTopicListRequestEntity topicListRequestEntity = new SearchTopicListRequestEntity();
        topicListRequestEntity.setKeyword(keyword);
        topicListRequestEntity.setPage(page);
        topicListRequestEntity.setPage_size(page_size);
        topicListRequestEntity.setAppId("YOUR_APP_ID");
        topicListRequestEntity.setSecret("YOUR_APP_SECRET");
        topicListRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        topicListRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        topicListRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        topicListRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(topicListRequestEntity);
    }

}
