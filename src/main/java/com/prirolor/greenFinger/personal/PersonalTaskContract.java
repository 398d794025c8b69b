/*
 * Declares both halves of the personal page's presenter–view pair: what the view may ask for and
 * how each answer comes back. Each request on PresenterInterface has a matching resultOf callback
 * on ViewInterface that takes a response entity and an exception string. PersonalTaskPresenter
 * fills in one of the two and passes null for the other.
 */
package com.prirolor.greenFinger.personal;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.personal.entity.response.PersonalGardenInfoResponseEntity;
import com.prirolor.greenFinger.personal.entity.response.PersonalPublishResponseEntity;
import com.prirolor.greenFinger.personal.entity.response.PersonalUserInfoResponseEntity;

import java.io.File;

public class PersonalTaskContract {

    /**
     * Each request method takes the id of the user whose page is shown. Garden and publish lists
     * also take pre_id and last_id to pick the page, and the background upload takes the image
     * file instead.
     */
    interface PresenterInterface extends BasePresenterInterface{

        //获取用户信息
        void getUserInfo(String targetUserId);

        //获取花园信息
        void getGardenInfo(String targetUserId,String pre_id,String last_id);

        //获取发布信息
        void getPublishInfo(String targetUserId,String pre_id,String last_id);

        //关注
        void follow(String targetUserId);

        //取消关注
        void unFollow(String targetUserId);

        //上传个人背景图片
        void uploadPersonBg(File file);

        //个人主页喜欢
        void coverLike(String targetUserId);

        //用户分享
        void userShared(String targetUserId);

        //拉黑他人
        void blockHe(String targetUserId);

        //解除黑名单
        void unBlockHe(String targetUserId);

        /**
         * After this call the presenter drops its view reference, so replies that arrive later are
         * not delivered.
         */
        void onDestroy();

    }

    /**
     * The view receives its presenter through setPresenter from BaseViewInterface;
     * PersonalTaskPresenter's constructor makes that call. In each callback, a non-null exception
     * means the response is null.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface>{

        //获取用户信息
        void resultOfGetUserInfo(PersonalUserInfoResponseEntity response,String exception);

        //获取花园信息
        void resultOfGetGardenInfo(PersonalGardenInfoResponseEntity response, String exception);

        //获取发布信息
        void resultOfGetPublishInfo(PersonalPublishResponseEntity response,String exception);

        //关注
        void resultOfFollow(FollowResponseEntity response,String exception);

        //取消关注
        void resultOfUnFollow(FollowResponseEntity response,String exception);

        //上传个人背景图片
        void resultOfUploadPersonBg(BaseResponseEntity response,String exception);

        //个人主页喜欢
        void resultOfCoverLike(BaseResponseEntity response,String exception);

        //用户分享
        void resultOfUserShared(BaseResponseEntity response,String exception);

        //拉黑他人
        void resultOfBlockHe(BaseResponseEntity response,String exception);

        //解除黑名单
        void resultOfUnblockHe(BaseResponseEntity response,String exception);

    }
}
