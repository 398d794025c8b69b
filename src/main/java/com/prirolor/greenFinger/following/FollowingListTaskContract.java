/*
 * Pairs the following-list screen's view and presenter: the presenter starts fetch, follow and
 * unfollow requests, and the view receives each outcome through a matching resultOf callback.
 */
package com.prirolor.greenFinger.following;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.following.entity.FollowingList;

public class FollowingListTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Each result callback gets either a parsed entity with a null message, or a null entity
         * with the failure message.
         */
        void resultOfGetFollowingList(final FollowingList followingList, final String message);
        void resultOfFollow(FollowResponseEntity entity, String message);
        void resultOfUnFollow(FollowResponseEntity entity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getFollowingList(String uId, String pre_id, String page_size);
        void follow(String uid);
        void unFollow(String uid);
        void onDestroy();
    }
}
