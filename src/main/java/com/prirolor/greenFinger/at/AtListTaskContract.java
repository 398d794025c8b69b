/*
 * Pairs the screen and its presenter. The view asks for the following list or a search, and the
 * presenter reports each outcome back through the matching result method with either an entity or
 * an error message.
 */
package com.prirolor.greenFinger.at;

import com.prirolor.greenFinger.at.entity.AtListResponseEntity;
import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

class AtListTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * The pre and last ids may be null, meaning they are left out of the request.
         */
        void getFollowingList(String uid, String pre_id, String last_id, String page_size);
        void search(String keyword);
        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetFollowingList(final AtListResponseEntity responseEntity, final String error_message);
        void resultOfSearch(AtListResponseEntity responseEntity, String errorMessage);
    }

}
