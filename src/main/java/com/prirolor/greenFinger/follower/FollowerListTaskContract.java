/*
 * Declares the contract between the follower-list screen and its presenter: the presenter takes
 * requests for a follower page and for follow or unfollow, and the view receives each result
 * together with an error message.
 */
package com.prirolor.greenFinger.follower;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.follower.entity.FollowerList;

class FollowerListTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetFollowerList(final FollowerList responseEntity, final String error_message);

        void resultOfFollow(final FollowResponseEntity entity, final String error_message);

        void resultOfUnFollow(final FollowResponseEntity entity, final String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void onDestroy();

        /**
         * lastId is null for the first page and otherwise the id of the last row already shown;
         * pageSize is passed as a string.
         */
        void getFollowerList(String uId, String lastId, String latitude_longitude, String pageSize);

        void follow(String uid);

        void unFollow(String uid);
    }
}
