/*
 * Declares, as nested interfaces of one holder interface, the callback contracts through which
 * views report taps, long presses, image taps, follow changes and load-more requests to whatever
 * class implements them. The code holds no state and needs no call order: each method is a bare
 * signature that carries entities, ids, positions or flags to the implementer. Several interfaces
 * repeat the same method signature, so one class can implement more than one of them and handle
 * each repeated callback with a single method.
 */
package com.prirolor.greenFinger.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.collect.entity.CollectPublishResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.GrowthDiary;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.main.discovery.entity.FlowerEntity;
import com.prirolor.greenFinger.main.garden.diary.entity.ImageEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ReplyListItemEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.OGInfoEntity;
import com.prirolor.greenFinger.message.entity.MessageResponseEntity;
import com.prirolor.greenFinger.message.like.entity.NewLikeResponseEntity;
import com.prirolor.greenFinger.message.notification.entity.NotificationListResponseEntity;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;

import java.util.ArrayList;

/**
 * CommonListener declares no methods of its own and serves only as a namespace. Every nested
 * interface is implicitly public and static, so implementers refer to it as CommonListener.X and
 * can combine several in one class.
 */
public interface CommonListener {

    /**
     * No method here has a default body, so an implementing class must override every callback,
     * the interesting-person ones included; adding a method forces every implementer to be updated
     * before it compiles.
     */
    interface OnHomepageViewClickListener {

        void onItemClickListener(PublishListItem item);

        void onUserClickListener(String userId, BaseUserInfoEntity userInfo);

        /**
         * The like state and the delete flag arrive in one call, so the receiver gets both
         * together rather than through separate callbacks.
         */
        void onLikeClickListener(String id, boolean isLike, boolean isDelete);


        void onMoreViewClickListener(View view, PublishListItem item);

        /**
         * The whole image list is passed along with a position and the post id, so the receiver
         * does not have to look the images up again.
         */
        void onImageClick(int position, ArrayList<NineGridLayoutImageEntity> imageList, String publishId);

        /**
         * This single-String span callback recurs in many interfaces below. If a class implements
         * several of them, one method body satisfies all, because Java merges identical abstract
         * signatures.
         */
        void onSpanClickListener(String content);

        void onReloadListener();

        void onOgInfoClickListener(OGInfoEntity OGInfoEntity);

        /**
         * Only the id and name travel here, so the receiver works from those two Strings rather
         * than from a flower entity.
         */
        void onFlowerClickListener(String id, String name);
        void onSosClickListener();
        void onExpClickListener();
        /**
         * 热门好友item点击事件
         */
        void onInterestingPersonItemClickListener(String key, BaseUserInfoEntity value);
        /**
         * 热门你关注好友关注按钮点击事件
         */
        void onInterestingPersonFollowClickListener(RecyclerView.Adapter adapter, int position, String personId, int isFollow);

        /**
         * 热门你关注好友删除按钮点击事件
         */
        void onInterestingPersonDeleteClickListener(RecyclerView.Adapter adapter, int position, int isFollow);


        /**
         * 随机点击更多xxxx好友
         */

        void onMoreRandomUserClick();


        /**
         * Repeats the three interesting-person callbacks of the enclosing interface with identical
         * signatures. Nesting does not make it a super-interface, so an outer implementer fits
         * this type only if it also declares it; when it does, one set of methods serves both.
         */
        interface onEliteInterestItemClickListener {
            /**
             * 热门好友item点击事件
             */
            void onInterestingPersonItemClickListener(String key, BaseUserInfoEntity value);
            /**
             * 热门你关注好友关注按钮点击事件
             */
            void onInterestingPersonFollowClickListener(RecyclerView.Adapter adapter, int position, String personId, int isFollow);

            /**
             * 热门你关注好友删除按钮点击事件
             */
            void onInterestingPersonDeleteClickListener(RecyclerView.Adapter adapter, int position, int isFollow);
        }
    }

    interface onRecognitionDetailClickListener {
        /**
         * All three parameters are Strings, so callers must keep the order userId, publishId,
         * imageUrl; the compiler cannot catch a swap.
         */
        void onDiaryClickListener(String userId, String publishId, String imageUrl);

        void onPersonalClickListener(String userId, BaseUserInfoEntity userInfo);

        void onSpanClickListener(String content);

        void onKnowledgeClick(String knowledgeUrl);
    }

    /**
     * Has a single abstract method, so a lambda can be passed wherever this type is expected. The
     * same holds for the other one-method interfaces below.
     */
    interface onRecognitionResultClickListener {
        void onFlowerClick(RecognitionInfo recognitionInfo);
    }

    interface onPersonalViewClickListener {
        /**
         * Three String parameters in the order id, flower, name; as with the recognition
         * callbacks, swapped arguments still compile.
         */
        void onGardenItemClickListener(String id, String flower, String name);

        void onGardenTitleClickListener();

        void onChangeBgClickListener();

        void onRecyclerItemClickListener(PublishListItem item);

        void onFollowingClickListener();

        void onFollowerClickListener();

        void onFollowClickListener(String personId);

        void onSpanClickListener(String content);

        void onLoadMore();
        void onRemoveAd();


        /**
         * Has the same parameter shape as onGardenItemClickListener but a different method name,
         * so a class implementing both must write two methods.
         */
        interface onPersonalGardenItemClickListener {
            void onFlowerClickListener(String id, String flower, String name);
        }
    }

    interface onCollectClickListener {
        void onSpanClickListener(String content);

        void onUserClickListener(String userId, BaseUserInfoEntity userInfo);

        void onPublishClickListener(CollectPublishResponseEntity.ListBean publishListItem);

        /**
         * The long-press callbacks add an int state beside the id, and the flower variant also
         * carries the name. Each callback expects the caller to supply the current state.
         */
        void onPublishLongClickListener(String id, int state);

        void onPublishLoadMoreClickListener();

        void onFlowerClickListener(String id, String name, String imageUrl);

        void onFlowerLongClickListener(String id, String name, int state);

        void onFlowerLoadMoreClickListener();
    }


    /**
     * Image and delete callbacks here identify the item by a String, whereas
     * onSuggestClickListener identifies it by an int position.
     */
    interface onPublishClickListener {

        void onFlowerClickListener(FlowerInfoEntity flowerInfoEntity);

        void onAddClickListener();

        void onImageClickListener(String s);

        void onDeleteClickListener(String s);
    }


    interface onSuggestClickListener {
        void onAddClickListener();

        void onDeleteClickListener(int position);

        void onImageClickListener(int position);
    }

    interface onTopicListClickListener {
        void onItemClickListener(String topicId, String topicName);

        void onLoadMoreClickListener();
    }

    interface onAtListClickListener {
        void onItemClickListener(String userId, String nickName);
    }

    interface onHotTopicClickListener {
        void onItemClickListener(String flower, String id, String name);

        void onLoadMoreClickListener();

        /**
         * Same parameters and method name as the enclosing onItemClickListener, so one method can
         * satisfy both when a class implements both interfaces.
         */
        interface onHotTopicItemClickListener {
            void onItemClickListener(String flower, String id, String name);
        }
    }


    interface onHotTopicPublishListClickListener {
        void onReloadListener();

        void onItemClickListener(PublishListItem publishListItem);

        void onUserClickListener(String userId, BaseUserInfoEntity baseUserInfoEntity);

        /**
         * Unlike the homepage like callback, this one has no delete flag and takes only the post
         * id and a liked state.
         */
        void onLikeClickListener(String publishId, boolean isLiked);

        void onMoreViewClickListener(View view, PublishListItem publishListItem);

        void onImageClick(int position, ArrayList<NineGridLayoutImageEntity> imageList, String publishId);

        void onSpanClickListener(String content);
    }


    interface onFlowersListClickListener {
        void onItemClickListener(String flowerName, String imageUrl);
    }

    interface onSelectFlowerListClickListener {
        void onItemClickListener(String flowerId, String flowerName);
    }

    interface onSearchDetailItemClickListener {
        void onTopicItemClickListener(String id, String name);

        void onFlowerItemClickListener(FlowerInfoEntity entity);

        void onPublishItemClickListener(String id, PublishListItem publishListItem);

        void onUserItemClickListener(String id, BaseUserInfoEntity userInfoEntity);

        void onSpanClickListener(String customerId);

        /**
         * Takes an index, so a single load-more callback covers several result sections and the
         * caller says which one.
         */
        void onLoadMoreClickListener(int index);
    }


    interface onDictionaryClickListener {
        void onLoadMoreClickListener();

        void onItemClickListener(FlowerInfoEntity entity);
    }

    interface onMessageViewClickListener {
        void onNotificationClickListener();

        void onLikeClickListener();

        void onReplyClickListener();

        void onNewFansClickListener();

        void onLoadMoreClickListener();

        void onUserClickListener(String userId);

        /**
         * Message, notification and new-like lists each pass their own ListBean type, so their
         * item callbacks cannot be merged into one method even though the names match.
         */
        void onItemClickListener(MessageResponseEntity.ListBean listBean);

        void onSpanClickListener(String content);
    }


    interface onNotificationListClickListener {
        void onUserClickListener(String userId);

        void onItemClickListener(NotificationListResponseEntity.ListBean listBean);

        void onLoadMoreClickListener();
    }

    interface onLikeItemClickListener {
        void onLikeItemClick(int position);
    }

    interface onInterestItemClickListener {
        void onInterestItemClick(String name, int position);

        void onSpanClickListener(String customerId);
    }

    interface onNewLikeClickListener {
        void onUserClickListener(String userId);

        void onItemClickListener(NewLikeResponseEntity.ListBean listBean);

        void onLoadMoreClickListener();
    }

    /**
     * 新增粉丝
     */
    interface onNewFollowersClickListener {
        /**
         * The parameter order differs between these two callbacks: the relation callback takes
         * (position, id, followed) and the item callback takes (followed, id). Callers must follow
         * each order.
         */
        void onRelationClickListener(int position, String id, int followed);

        void onItemClickListener(int followed, String id);

        void onLoadMoreClickListener();
    }

    /**
     * Has the same three signatures as onFollowingListClickListener and
     * onInterestingPersonListClickListener, so one class can implement all three with a single set
     * of methods.
     */
    interface onFollowerListClickListener {
        void onRelationClickListener(String id, String name, int followed);

        void onItemClickListener(String id, int followed);

        void onLoadMoreClickListener();
    }

    interface onFollowingListClickListener {
        void onRelationClickListener(String id, String name, int followed);

        void onItemClickListener(String id, int followed);

        void onLoadMoreClickListener();
    }

    interface onHotPlantDetailClickListener {

        void onItemClickListener(GrowthDiary diary);

        /**
         * A nested interface declared between methods; its position inside the body has no effect
         * on the enclosing interface's methods.
         */
        interface onHotPlantImageClickListener {
            void onPlantImageClickListener(GrowthDiary diary);
        }

        void onLoadMoreClickListener();
    }


    interface onInterestingPersonListClickListener {

        void onItemClickListener(String id, int follow);

        void onRelationClickListener(String id, String name, int followed);

        void onLoadMoreClickListener();
    }

    interface onHotPlantClickListener {
        void onItemClickListener(FlowerInfoEntity infoEntity);
    }

    /**
     * 圈子之发现
     */

    interface onDiscoveryClickListener {
        void onHotFlowerItemClickListener(FlowerInfoEntity flowerInfoEntity);

        void onHotTopicItemClickListener(String flower, String name);

        void onDiaryClickListener(FlowerEntity flowerEntity);

        void onInterestingPersonItemClickListener(String key, BaseUserInfoEntity value);

        /**
         * This variant identifies the row by an int type and position instead of receiving the
         * adapter, unlike the homepage follow callback.
         */
        void onInterestingPersonFollowClickListener(int type, int position, String id);

        void onInterestingPersonDeleteClickListener(int type, int position);
    }

    /**
     * 园林管家
     */
    interface onGardenClickListener {

        /**
         * The tapped View is passed so that the receiver has the on-screen view for the sort
         * action.
         */
        void onSortClickListener(View view);

        void onSetCity();

        void onRefreshWeather();

        void onWeatherClickListener();

        void onNotifyClickListener();

        /**
         * Passes both the entity and its position, so the receiver does not need to search for the
         * row.
         */
        void onFlowerClickListener(FlowerInfoEntity entity, int position);

        interface onRecyclerViewClickListener {
            void onNotifyItemClickListener();
        }
    }

    interface onFlowerCenterListClickListener {
        void onCollectClickListener(boolean isCollect);

        void onLikeClickListener(boolean isLike);

        void onDiaryModifyDateClickListener(PublishListItem item);

        void onDiaryDeleteClickListener(PublishListItem item);

        void onDiaryShareClickListener(PublishListItem item);

        void onDiaryEditClickListener(PublishListItem item);

        void onAlbumClickListener();

        void onExperienceClickListener();

        void onShareClickListener();

        void onUserNameClickListener();

        /**
         * onRemoveAd also appears in onPersonalViewClickListener with the same signature, so one
         * implementation can serve both.
         */
        void onRemoveAd();


        void onLoadMoreClickListener();

        void onHeaderBgClickListener();

        void onSpanClickListener(String content);

        void onImageClick(int position, ArrayList<NineGridLayoutImageEntity> imageList, String publishId);

        /**
         * Repeats the outer album and experience callbacks with identical signatures, so an
         * implementer of both interfaces writes each method once.
         */
        interface onFlowerCenterItemClickListener {
            void onAlbumClickListener();

            void onExperienceClickListener();
        }
    }

    interface onKnowledgeDetailClickListener {
        void onRemoveAdClick();

        void onLikeMoreClick(ResponseStatusLikeEntity data);

        void onReplyClickListener(ReplyListItemEntity item);

        /**
         * The owner id here is an int, whereas most user ids in these interfaces are Strings.
         */
        void onReplyLongClickListener(View view, int ownerId, ReplyListItemEntity entity);

        void onReplyLikeClickListener(int index);

        /**
         * Carries the reply's position, its file info and the image URL together, while
         * imageClickListener below receives only the URL.
         */
        void replyImageClickListener(int replyPosition, ReplyListItemEntity.FileInfo fileInfo, String imageUrl);

        void imageClickListener(String imageUrl);

        void onReplyPersonClickListener(String name);


        void onPersonalClickListener(String name);

        /**
         * Two String arguments are passed in the order aclink, ac; swapping them still compiles.
         */
        void onAttributionClick(String aclink, String ac);


        void onReplySortClick();

        void onSpanClickListener(String content);

        void onLoadMoreClickListener();//加载更多

        void onStartReplyDefault();
    }

    interface onFlowerAlbumItemClickListener {
        void onImageClickListener(int position);
    }

    interface onFlowerDiaryClickListener {
        void onImageClickListener(ImageEntity item);

        void onDeleteClickListener(ImageEntity item);

        void onAddClickListener();
    }

    interface onPublishKnowledgeClickListener {

        void onCoverClickListener();

        /**
         * Receives only an int index, so the caller and the implementer must agree on which list
         * it indexes.
         */
        void onUploadImageDeleteClickListener(int i);
    }

    interface onKnowledgeSubLevelClickListener {

        /**
         * The owner id is an int, matching onReplyLongClickListener above.
         */
        void onSubLevelClick(String name, int ownerId);
    }

    interface onKnowledgeShowClickListener {
        void onKnowledgeShowClick(String name, String key);
    }

    interface onEliteGrowingListClickListener {
        void onItemClickListener(FlowerEntity flowerEntity);

        void onHeaderBgClickListener(FlowerEntity flowerEntity);

        void onUserNameClickListener(FlowerEntity flowerEntity);

        void onLoadMoreClickListener();

        /**
         * Same parameter type as the outer item callback but a different method name, so
         * implementing both requires two methods.
         */
        interface onRecyclerClickListener {
            void onDiaryClickListener(FlowerEntity flowerEntity);
        }
    }

    interface onFindTabViewClickListener {
        void onDetailClickListener(String packId, String publishId);

        void onPersonalClickListener(String publishId, BaseUserInfoEntity userInfoEntity);
    }

    interface onFindDiaryViewClickListener {

        /**
         * Extends the tab-view detail callback with a third String, url, and keeps packId and
         * publishId in the same order.
         */
        void onDetailClickListener(String packId, String publishId, String url);

        void onPersonalClickListener(String packId, BaseUserInfoEntity userInfoEntity);

    }


}
