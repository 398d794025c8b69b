package com.prirolor.greenFinger.main.discovery.search.detail;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

/**
 * Searching one kind of result a page at a time. The result is the list entity of that kind
 * (PublishListEntity, FlowerListEntity, UserListEntity or TopicListEntity), or null with the
 * failure message.
 */
public class SearchDetailTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfSearch(Object responseEntity, String failureMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void search(int type, String url, String keyword, String page, String page_size);
    }
}
