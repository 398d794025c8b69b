/*
 * Contract that pairs the new-followers screen with its presenter: the presenter starts the list,
 * follow and unfollow requests, and the view receives each outcome as an entity, or null together
 * with an error message.
 */
package com.prirolor.greenFinger.message.fans;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.message.fans.entity.NewFollowersResponseEntity;

public class NewFollowersTaskContract
{
    interface PresenterInterface extends BasePresenterInterface
    {
        /**
         * Passing null for pre_id asks for the first page; otherwise it is the id of the last row
         * already loaded.
         */
        void getNewFollowers(String pre_id, String page_size);

        void follow(String uid);

        void unFollow(String uid);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface>
    {

        void resultOfGetNewFollowers(final NewFollowersResponseEntity responseEntity, final String error_message);

        void resultOfFollow(FollowResponseEntity entity, String error_message);

        void resultOfUnFollow(FollowResponseEntity entity, String error_message);
    }
}
