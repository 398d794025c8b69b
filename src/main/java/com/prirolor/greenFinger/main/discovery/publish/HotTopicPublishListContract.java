/*
 * Pairs the list screen with its presenter. The presenter interface carries the requests, and the
 * view interface receives each answer as an entity plus an error message. Both interfaces are
 * package-private, so only this package can use them.
 */
package com.prirolor.greenFinger.main.discovery.publish;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;

public class HotTopicPublishListContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetData(HomepageEntity homepageEntity, String error_message);

        void resultOfLike(BaseResponseEntity responseEntity, String error_message);

        void resultOfFavoritesCreate(BaseResponseEntity responseEntity, String error_message);

        void resultOfFavoritesDestroy(BaseResponseEntity responseEntity, String error_message);

        void resultOfStatusesShared(BaseResponseEntity responseEntity, String error_message);

        void resultOfDelete(BaseResponseEntity responseEntity, String error_message);

        void resultOfGetExperience(HomepageEntity homepageEntity, String error_message);

    }

    interface PresenterInterface extends BasePresenterInterface {

        /**
         * last_id is the id of the last shown item, or null for the first page; the screen always
         * passes null for last_timestamp.
         */
        void getData(String tid, String def_id, String last_id, String last_timestamp);

        void like(String status_id, boolean isLike);

        void favoritesCreate(String id);

        void favoritesDestroy(String id);

        void statusesShared(String id);

        void delete(String id);

        /**
         * pageSize is passed as a string; the screen sends "20".
         */
        void getExperience(String last_id, String pageSize);

        /**
         * filter is the help type written as a decimal string.
         */
        void getAllHelp(String last_id, String last_timestamp, String filter);

    }

}
