/*
 * Defines the contract between the presenter and the view for the collection screen, which lists
 * collected posts and collected flowers. The view asks the presenter to load either list or delete
 * an item, and the presenter answers through the matching resultOf callback. Each load call takes
 * user id, last id, type and number strings. Each delete result carries back the id the view needs
 * to find the affected row.
 */
package com.prirolor.greenFinger.collect;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.collect.entity.CollectFlowersResponseEntity;
import com.prirolor.greenFinger.collect.entity.CollectPublishResponseEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * 我的收藏（花草、发现）
 *
 */

class CollectTaskContract {

    /**
     * Each request method here has a matching resultOf method in ViewInterface that delivers its
     * result.
     */
    interface PresenterInterface extends BasePresenterInterface {
        //获取收藏的发现[我的关注，精彩推荐]
        void getCollectPublish(String user_id, String last_id, String type, String number);

        //删除收藏的发现
        void deletePublish(String feed_id);

        //获取我收藏的花草
        void getCollectFollowers(String user_id, String last_id, String type, String number);

        //删除收藏的花草
        void deleteFlower(String feed_id, String flower_user_id);

        /**
         * Called when the screen is torn down, so the presenter can stop its pending work.
         */
        void onDestroy();
    }

    /**
     * Result callbacks that the presenter calls; each load result comes with a message string.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        //获取收藏的发现[我的关注，精彩推荐]结果返回
        void resultOfGetCollectPublish(CollectPublishResponseEntity responseEntity, String message);

        //删除收藏的发现结果返回
        void resultOfDeletePublish(BaseResponseEntity responseEntity, String feed_id);

        //获取我收藏的花草结果返回
        void resultOfGetCollectFollowers(CollectFlowersResponseEntity responseEntity, String message);

        //删除收藏的花草结果返回
        void resultOfDeleteFlower(BaseResponseEntity responseEntity, String flower_id);

    }
}
