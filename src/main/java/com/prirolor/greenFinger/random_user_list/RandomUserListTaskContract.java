/*
 * Pairs the view and presenter interfaces of the random-user screen. The view receives results
 * through the resultOf methods, with either a parsed response and a null message or a null
 * response and an error message. The presenter starts the requests and is released with onDestroy.
 */
package com.prirolor.greenFinger.random_user_list;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.FollowResponseEntity;

class RandomUserListTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfRandomUser(EntityRandomUserResponse entityRandomUserResponse, String error_msg);
        void resultOfFollow(FollowResponseEntity entity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * page_size is passed as a String; the activity sends "20".
         */
        void getRandomUser(String type, int page, String page_size);
        void getFollow(String uid);
        void onDestroy();
    }
}
