/*
 * Pairs the home-page list view with its presenter: each PresenterInterface request method has a
 * matching resultOf callback on ViewInterface. HomePageFragmentPresenter calls that callback with
 * either a parsed response and a null message, or a null response and a message.
 */
package com.prirolor.greenFinger.main.homepage.list;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.ResponseEliteInterest;

public class HomePageFragmentContract {

    /**
     * Package-private, so only types in this package can implement it; the generic parameter ties
     * the view to PresenterInterface through setPresenter.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetData(HomepageEntity responseEntity, String message);

        void resultOfLike(BaseResponseEntity responseEntity, String message);

        void resultOfFavoritesCreate(BaseResponseEntity responseEntity, String message);

        void resultOfFavoritesDestroy(BaseResponseEntity responseEntity, String message);

        void resultOfDelete(BaseResponseEntity responseEntity, String message);

        void resultOfGetEliteInterest(ResponseEliteInterest responseEntity, String message);

        void resultOfFollow(FollowResponseEntity responseEntity, String message);

        void resultOfBlockEliteUser(BaseResponseEntity responseEntity, String message);

        void resultOfStatusesShared(BaseResponseEntity responseEntity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface {

        /**
         * Either id may be null; the presenter then leaves that field unset in the request body.
         */
        void getData(String pre_id, String last_id);

        /**
         * true posts to the create-like URL and false to the destroy-like URL, with the same body
         * and the same callback.
         */
        void like(String id, boolean isLike);

        void favoritesCreate(String id);

        void favoritesDestroy(String id);

        void delete(String id);

        void getEliteInterest(String page, String page_size, int num);

        void getFollow(String uid);

        void blockEliteUser(String uid);

        void statusesShared(String id);
    }
}
