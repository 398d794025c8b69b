/*
 * Sends the network requests of a posted card's detail screen and hands each parsed reply back to
 * the view. It covers loading the card, liking it, paging its comments, listing friends, creating,
 * liking and deleting comments, favourites, choosing a best answer, deleting the card, recording a
 * share, and fetching like and interest lists. Most public methods get a JSON body from a private
 * helper, post it through MyOkHttpUtils, parse the reply with Gson and call the matching view
 * result method. commentsCreate instead builds a multipart form so it can attach an image. Each
 * result arrives as (entity, null) on success or (null, message) on failure.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.InterestEntity;
import com.prirolor.greenFinger.main.homepage.common.FavoritesEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.RequestInterestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.BestAnswerRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.CommentLikeRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.CommentsDestroyRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.DeletePublishRequestEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.LikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestPublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.RequestStatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.utils.share.entity.StatusesSharedRequestEntity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HomepageDetailPresenter implements HomepageDetailContract.PresenterInterface {
    /**
     * The only state the presenter keeps. It is assigned once in the constructor, and every
     * response listener below reads it to deliver its result.
     */
    private HomepageDetailContract.ViewInterface mViewInterface;

    /**
     * Links the two sides: it stores the view, then registers this presenter on it. A view
     * therefore only has to construct the presenter to be wired up.
     */
    public HomepageDetailPresenter(HomepageDetailContract.ViewInterface viewInterface) {
        this.mViewInterface = viewInterface;
        // setPresenter runs after the field is assigned. So if the view starts a request from
        // inside setPresenter, the listener already has a view to report to.
        viewInterface.setPresenter(this);
    }

    @Override
    public void getPublish(String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesShow(), getRequestStatusesShowJson(fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // A fresh Gson is built for every reply, as in all the listeners here. No parser
                // state is shared between requests.
                ResponsePublishEntity entity = new Gson().fromJson(result, ResponsePublishEntity.class);
                mViewInterface.resultOfGetPublish(entity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfGetPublish(null, msg);
            }
        });
    }

    /**
     * Builds the JSON body for getPublish from the common fields plus fid. The common fields are
     * app id and secret, the stored version_name, token and user_id, the system language and the
     * time zone. Preferences are read on every call, so a token saved after login is used by the
     * next request without recreating the presenter.
     */
    private String getRequestStatusesShowJson(String fid) {
        RequestPublishEntity entity = new RequestPublishEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    @Override
    public void like(String card_id, boolean cancel_like) {
        String url;
        if (cancel_like) {
            url = ServerInterface.getCreateLike();
        } else {
            url = ServerInterface.getDestroyLike();
        }
        MyOkHttpUtils.newInstance().doPost(url, getLikeRequestJson(card_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfLike(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                // A transport failure and a server reply share one view method. The view tells
                // them apart by which argument is null.
                mViewInterface.resultOfLike(null, msg);
            }
        });
    }

    /**
     * Body for both like endpoints. Only the card id in id varies between calls.
     */
    private String getLikeRequestJson(String card_id) {
        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setAppId("YOUR_APP_ID");
        likeEntity.setSecret("YOUR_APP_SECRET");
        likeEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        likeEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        likeEntity.setLang(SystemInfoUtils.getSystemLanguage());
        likeEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        likeEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        likeEntity.setId(card_id);

        return new Gson().toJson(likeEntity);
    }

    @Override
    public void requestReply(String card_id, String prev_id, String last_id, String page_size, String help_num) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCommentsShow(), getCommentsShowRequestJson(card_id, prev_id, last_id, page_size, help_num), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                ResponseReplyListEntity responseReplyListEntity = new Gson().fromJson(result, ResponseReplyListEntity.class);
                mViewInterface.resultOfRequestReply(responseReplyListEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfRequestReply(null, msg);
            }
        });
    }

    /**
     * Maps the paging arguments onto the request entity. Note that prev_id goes into the pre_id
     * field.
     */
    private String getCommentsShowRequestJson(String card_id, String prev_id, String last_id, String page_size, String help_num) {
        RequestReplyEntity entity = new RequestReplyEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setId(card_id);
        entity.setPre_id(prev_id);
        entity.setLast_id(last_id);
        entity.setPage_size(page_size);
        // help_num is sent under the sort key rather than a field of its own name, so the server
        // reads it as the sort order of the replies.
        entity.setSort(help_num);
        return new Gson().toJson(entity);
    }

    @Override
    public void requestFriendsList() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendShipsFriends(), getFriendsRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                ResponseFriendsEntity responseFriendsEntity = new Gson().fromJson(result, ResponseFriendsEntity.class);
                mViewInterface.resultOfRequestFriends(responseFriendsEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfRequestFriends(null, msg);
            }
        });
    }

    private String getFriendsRequestJson() {
        RequestFriendsEntity entity = new RequestFriendsEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        // uid is filled from the same stored user_id as user_id. The request therefore asks for
        // the logged-in user's own friends.
        entity.setUid(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(entity);
    }

    @Override
    public void commentsCreate(String card_id, String uids, String cmt_text, String cmt_pic) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        //增加头部
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token", ""));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        builder.addFormDataPart("id", card_id);
        builder.addFormDataPart("uids", uids);
        builder.addFormDataPart("content", cmt_text);

        // With a null cmt_pic no file part is added, and a text-only comment sends just the form
        // fields. Otherwise the file at that path is attached under the name cmt_pic.jpg with type
        // image/jpeg, whatever its actual format.
        if (cmt_pic != null) {
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new File(cmt_pic)));
        }
        // doUpload is used here rather than doPost because the body is an already built
        // MultipartBody, not a JSON string.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getCommentsCreate(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Only this listener guards parsing. If Gson throws on the reply, the view gets a
                // null entity and the localized R.string.fail text rather than the exception
                // leaving the callback.
                try {
                    ResponseSendReplyEntity responseSendReplyEntity = new Gson().fromJson(result, ResponseSendReplyEntity.class);
                    mViewInterface.resultOfCommentsCreate(responseSendReplyEntity, null);
                } catch (Exception e) {
                    mViewInterface.resultOfCommentsCreate(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                }
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfCommentsCreate(null, msg);
            }
        });
    }

    @Override
    public void commentLike(String card_id, String cmt_id, boolean cancel_like) {
        String url;
        if (cancel_like) {
            url = ServerInterface.getCommentLikeCreate();
        } else {
            url = ServerInterface.getCommentLikeDestroy();
        }

        MyOkHttpUtils.newInstance().doPost(url, getCommentLikeRequestJson(card_id, cmt_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfCommentLike(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfCommentLike(null, msg);
            }
        });
    }

    /**
     * The card id goes in id and the comment id in cmt_id. The common fields match those of the
     * other helpers.
     */
    private String getCommentLikeRequestJson(String card_id, String cmt_id) {
        CommentLikeRequestEntity requestEntity = new CommentLikeRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setId(card_id);
        requestEntity.setCmt_id(cmt_id);

        return new Gson().toJson(requestEntity);
    }

    @Override
    public void favoritesCreate(String card_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesCreate(), getFavoritesRequestJson(card_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfFavoritesCreate(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfFavoritesCreate(null, msg);
            }
        });
    }

    /**
     * Body for both favourites endpoints, with the card id in id. The type comes from the common
     * homepage package rather than this screen's entity package.
     */
    private String getFavoritesRequestJson(String card_id) {
        FavoritesEntity requestEntity = new FavoritesEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setId(card_id);

        return new Gson().toJson(requestEntity);
    }

    @Override
    public void favoritesDestroy(String card_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFavoritesDestroy(), getFavoritesRequestJson(card_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfFavoritesDestroy(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfFavoritesDestroy(null, msg);
            }
        });
    }

    @Override
    public void bestAnswer(String card_id, String cmt_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCommentsBestAnswer(), getBestAnswerJson(card_id, cmt_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfBestAnswer(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfBestAnswer(null, msg);
            }
        });
    }

    /**
     * Same shape as the comment-like body: common fields, card id in id, comment id in cmt_id.
     */
    private String getBestAnswerJson(String card_id, String cmt_id) {
        BestAnswerRequestEntity requestEntity = new BestAnswerRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setId(card_id);
        requestEntity.setCmt_id(cmt_id);

        return new Gson().toJson(requestEntity);
    }

    @Override
    public void delete(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesDestroy(), getDeleteJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfDelete(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfDelete(null, msg);
            }
        });
    }

    /**
     * Body for the card delete endpoint, with the id in the same id field the other card calls
     * use.
     */
    private String getDeleteJson(String id) {
        DeletePublishRequestEntity entity = new DeletePublishRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setId(id);

        return new Gson().toJson(entity);
    }

    @Override
    public void commentsDestroy(String card_id, String cmt_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCommentsDestroy(), getCommentDestroyJson(card_id, cmt_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfCommentsDestroy(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfCommentsDestroy(null, msg);
            }
        });
    }

    /**
     * Common fields plus card id in id and comment id in cmt_id, matching the best-answer and
     * comment-like bodies.
     */
    private String getCommentDestroyJson(String card_id, String cmt_id) {
        CommentsDestroyRequestEntity requestEntity = new CommentsDestroyRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setId(card_id);
        requestEntity.setCmt_id(cmt_id);

        return new Gson().toJson(requestEntity);
    }

    @Override
    public void statusesShared(String card_id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesShared(), getStatusesShared(card_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                mViewInterface.resultOfStatusesShared(baseResponseEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfStatusesShared(null, msg);
            }
        });
    }

    /**
     * Sets id first and then the common fields, but without lc_v. Setter order does not affect the
     * output, since Gson serializes the object's fields.
     */
    private String getStatusesShared(String card_id) {
        StatusesSharedRequestEntity deleteJournalistRequestEntity = new StatusesSharedRequestEntity();
        deleteJournalistRequestEntity.setId(card_id);
        deleteJournalistRequestEntity.setAppId("YOUR_APP_ID");
        deleteJournalistRequestEntity.setSecret("YOUR_APP_SECRET");
        deleteJournalistRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        deleteJournalistRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        deleteJournalistRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        deleteJournalistRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());

        return new Gson().toJson(deleteJournalistRequestEntity);
    }

    @Override
    public void getStatusLikeShow(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusLikeShow(), getStatusLike(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                ResponseStatusLikeEntity responseStatusLikeEntity = new Gson().fromJson(result, ResponseStatusLikeEntity.class);
                mViewInterface.resultOfStatusLikeShow(responseStatusLikeEntity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfStatusLikeShow(null, msg);
            }
        });
    }

    @Override
    public void getInterest(String id, int page, int page_size, int help_num) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusInterest(), getInterestJson(id, page, page_size, help_num), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                InterestEntity entity = new Gson().fromJson(result, InterestEntity.class);
                mViewInterface.resultOfGetInterest(entity, null);
            }

            @Override
            public void failure(String msg) {
                mViewInterface.resultOfGetInterest(null, msg);
            }
        });
    }

    /**
     * Body for getStatusLikeShow: id plus app id and secret, user_id, token, language and time
     * zone. No lc_v is included.
     */
    private String getStatusLike(String id) {
        RequestStatusLikeEntity requestStatusLikeEntity = new RequestStatusLikeEntity();
        requestStatusLikeEntity.setId(id);
        requestStatusLikeEntity.setAppId("YOUR_APP_ID");
        requestStatusLikeEntity.setSecret("YOUR_APP_SECRET");
        requestStatusLikeEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestStatusLikeEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestStatusLikeEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestStatusLikeEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        return new Gson().toJson(requestStatusLikeEntity);
    }

    /**
     * Carries neither lc_v nor time_zone. The three ints are set exactly as given, so
     * getInterest("7", 1, 20, 0) yields id "7", page 1, page_size 20 and help_num 0 alongside
     * language, app id, secret, token and user_id.
     */
    private String getInterestJson(String id, int page, int page_size, int help_num) {
        RequestInterestEntity entity = new RequestInterestEntity();
        entity.setId(id);
        entity.setPage(page);
        entity.setPage_size(page_size);
        entity.setHelp_num(help_num);
        entity.setLang(SystemInfoUtils.getSystemLanguage());

        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }
}
