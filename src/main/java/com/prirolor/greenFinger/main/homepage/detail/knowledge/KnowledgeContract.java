/*
 * Groups the view and presenter interfaces for the knowledge detail screen. The view calls
 * presenter methods to load or change a post, its comments, likes and favorites. The presenter
 * answers each request through the matching resultOf callback, so getPublish leads to
 * resultOfGetPublish and commentsCreate leads to resultOfCommentsCreate. Both interfaces are
 * package-private, so only classes in this package can implement them.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.InterestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;

public class KnowledgeContract {

    /**
     * There are fourteen callbacks, one per presenter request, and each receives the response
     * entity together with a message string.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetPublish(ResponsePublishEntity entity, String message);
        void resultOfRequestFriends(ResponseFriendsEntity entity, String message);
        void resultOfCommentsDestroy(BaseResponseEntity entity, String message);
        void resultOfCommentsCreate(ResponseSendReplyEntity entity, String message);
        void resultOfStatusesShared(BaseResponseEntity entity, String message);
        void resultOfGetInterest(InterestEntity entity, String message);
        void resultOfBestAnswer(BaseResponseEntity entity, String message);
        void resultOfCommentLike(BaseResponseEntity entity, String message);
        void resultOfLike(BaseResponseEntity entity, String message);
        void resultOfStatusLikeShow(ResponseStatusLikeEntity entity, String message);
        void resultOfRequestReply(ResponseReplyListEntity entity, String message);
        void resultOfDelete(BaseResponseEntity entity, String message);
        void resultOfFavoritesCreate(BaseResponseEntity entity, String message);
        void resultOfFavoritesDestroy(BaseResponseEntity entity, String message);
    }

    /**
     * Posts, comments and replies are identified by string ids throughout these requests.
     */
    interface PresenterInterface extends BasePresenterInterface {
        void getPublish(String id);
        void requestFriendsList();
        void commentsDestroy(String publishId, String replyId);
        void commentsCreate(String publishId, String replyId, String toReplyId, String content);
        void statusesShared(String id);
        /**
         * Fetches one page of a user's interest list, with type, page and size passed as ints.
         */
        void getInterest(String uid, int type, int page, int size);
        void bestAnswer(String publishId, String commentId);
        /**
         * The boolean picks liking or unliking, so one method covers both directions, as like
         * below does for whole posts.
         */
        void commentLike(String publishId, String replyId, boolean like);
        void like(String id, boolean like);
        void getStatusLikeShow(String cmtId);
        void requestReply(String publishId, String cmtId, String type, String idx);
        void delete(String publishId);
        /**
         * Favorites use separate create and destroy calls rather than a boolean flag like the like
         * methods.
         */
        void favoritesCreate(String publishId);
        void favoritesDestroy(String publishId);
    }

}
