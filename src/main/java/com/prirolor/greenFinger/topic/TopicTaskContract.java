/*
 * Defines the view and presenter pair for the topic picker. The view asks for a page of all topics
 * or of topics matching keywords. The presenter answers through the matching result method with a
 * parsed response or an error message.
 */
package com.prirolor.greenFinger.topic;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.topic.entity.TopicListResponseEntity;

class TopicTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetTopicList(final TopicListResponseEntity responseJson, final String errorMessage);

        void resultOfGetSearchTopicList(final TopicListResponseEntity responseJson, final String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * page and page_size are decimal strings; the list screen sends pages from 1 with a size
         * of "20".
         */
        void getTopicList(String page, String page_size);

        void getSearchTopicList(String keywords, String page, String page_size);
    }
}
