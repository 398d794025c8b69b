/*
 * Declares the package-private pair of interfaces that couples the post-detail screen's view and
 * its presenter. Each of the 14 presenter requests has a matching view callback named resultOf
 * plus the request name, such as getPublish with resultOfGetPublish and requestFriendsList with
 * resultOfRequestFriends. Every callback receives the parsed response entity together with a
 * reason string.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.InterestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;

public class HomepageDetailContract {

    /**
     * The screen implements this interface; BaseViewInterface is parameterised with
     * PresenterInterface, which ties each view to this contract's presenter.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        //==========================//
        //===          发布      ===//
        //==========================//
        void resultOfGetPublish(ResponsePublishEntity responsePublishEntity, String reason);

        /**
         * 删除评论
         */
        void resultOfCommentsDestroy(BaseResponseEntity responseEntity, String reason);

        /**
         * 评论点赞
         */
        void resultOfCommentLike(BaseResponseEntity responseEntity, String reason);

        /**
         * 设置最佳评论
         */
        void resultOfBestAnswer(BaseResponseEntity responseEntity, String reason);

        void resultOfStatusesShared(BaseResponseEntity responseEntity, String reason);

        void resultOfFavoritesCreate(BaseResponseEntity responseEntity, String reason);

        void resultOfFavoritesDestroy(BaseResponseEntity responseEntity, String reason);

        void resultOfLike(BaseResponseEntity responseEntity, String reason);

        /**
         * Delivers a ResponseStatusLikeEntity, the same type LikeActivity reads from its "data"
         * intent extra.
         */
        void resultOfStatusLikeShow(ResponseStatusLikeEntity responseEntity, String reason);

        /**
         * 获取评论列表
         *
         * @param responseEntity 评论列表
         * @param reason         失败或成功的原因
         */
        void resultOfRequestReply(ResponseReplyListEntity responseEntity, String reason);

        /**
         * 发表评论
         */
        void resultOfCommentsCreate(ResponseSendReplyEntity responseEntity, String reason);

        /**
         * 获取@列表
         */
        void resultOfRequestFriends(ResponseFriendsEntity responseEntity, String reason);

        /**
         * 删除发布
         */
        void resultOfDelete(BaseResponseEntity responseEntity, String reason);

        void resultOfGetInterest(InterestEntity responseEntity, String reason);
    }

    /**
     * The argument order differs between methods: commentsDestroy and commentLike take commentId
     * first, while bestAnswer takes statusId first.
     */
    interface PresenterInterface extends BasePresenterInterface {
        //==========================//
        //===          发布      ===//
        //==========================//
        void getPublish(String statusId);

        /**
         * 删除评论
         */
        void commentsDestroy(String commentId, String statusId);

        /**
         * 评论点赞
         */
        void commentLike(String commentId, String statusId, boolean isLike);

        /**
         * 设置最佳评论
         */
        void bestAnswer(String statusId, String commentId);

        /**
         * statusesShared, favoritesCreate and favoritesDestroy each take only the post id and
         * report back through a plain BaseResponseEntity.
         */
        void statusesShared(String statusId);

        void favoritesCreate(String statusId);

        void favoritesDestroy(String statusId);

        /**
         * 点赞/取消点赞
         */
        void like(String statusId, boolean isCurrentLike);

        void getStatusLikeShow(String statusId);

        /**
         * Every paging argument is a string, including start, end and clear, so numeric or flag
         * values must be turned into text first.
         */
        void requestReply(String start, String end, String clear, String lastItemId, String statusId);

        void commentsCreate(String content, String statusId, String target, String highlight);

        /**
         * 获取@列表
         */
        void requestFriendsList();

        /**
         * Needs only statusId, unlike commentsDestroy, which also needs a commentId.
         */
        void delete(String statusId);

        /**
         * Unlike requestReply, the paging here mixes a string start with integer perPage, type and
         * block_id.
         */
        void getInterest(String start, int perPage, int type, int block_id);

    }
}
