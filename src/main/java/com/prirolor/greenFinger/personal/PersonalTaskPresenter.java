/*
 * Turns the personal page's actions into HTTP calls and hands each outcome back to the view. Each
 * public action builds a body in a helper, sends it through MyOkHttpUtils to a ServerInterface
 * endpoint, and on success parses the reply with Gson into the matching response entity, or on
 * failure forwards the error text. Seven actions send JSON from request entities; the background
 * upload, block and unblock send multipart forms through doUpload. Every body carries the same
 * credential fields. The only state is the view reference, which onDestroy clears.
 */
package com.prirolor.greenFinger.personal;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FollowRequestEntity;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.personal.entity.request.GardenInfoRequestEntity;
import com.prirolor.greenFinger.personal.entity.request.PersonalCoverLikeRequestEntity;
import com.prirolor.greenFinger.personal.entity.request.PublishInfoRequestEntity;
import com.prirolor.greenFinger.personal.entity.request.UserInfoRequestEntity;
import com.prirolor.greenFinger.personal.entity.response.PersonalGardenInfoResponseEntity;
import com.prirolor.greenFinger.personal.entity.response.PersonalPublishResponseEntity;
import com.prirolor.greenFinger.personal.entity.response.PersonalUserInfoResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.utils.share.entity.UserSharedRequestEntity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalTaskPresenter implements PersonalTaskContract.PresenterInterface{

    /**
     * Set once in the constructor and nulled by onDestroy. Every callback checks it before use, so
     * the view must not be used after onDestroy.
     */
    private PersonalTaskContract.ViewInterface viewInterface;

    public PersonalTaskPresenter(PersonalTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers this presenter with the view right away, so the view can call it as soon as
        // construction ends; a null view fails here with a NullPointerException.
        viewInterface.setPresenter(this);
    }

    //获取用户信息
    @Override
    public void getUserInfo(String targetUserId) {
        // The JSON body is built right away on the calling thread; only the network reply arrives
        // later through the listener.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserShow(), getUserInfoRequestJson(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Skips delivery if onDestroy ran while the request was in flight, so a closed
                // screen is not updated.
                if (viewInterface != null) {
                    // The raw reply string is parsed straight into the response entity; no status
                    // field is checked here, so the view must read the entity's own result fields.
                    viewInterface.resultOfGetUserInfo(new Gson().fromJson(result, PersonalUserInfoResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    // On failure the view gets a null entity and only the error text.
                    viewInterface.resultOfGetUserInfo(null, exception);
                }
            }
        });
    }

    /**
     * user_id is the id stored in shared preferences, while uid is the page owner's id passed in,
     * so viewing your own page sends the same value in both.
     */
    private String getUserInfoRequestJson(String targetUserId) {
        UserInfoRequestEntity userInfoRequestEntity = new UserInfoRequestEntity();
        userInfoRequestEntity.setAppId("YOUR_APP_ID");
        userInfoRequestEntity.setSecret("YOUR_APP_SECRET");
        // version_name, token and user_id are read fresh from preferences on each call, so a token
        // saved after login is used by the next request without rebuilding the presenter.
        userInfoRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        userInfoRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        userInfoRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        userInfoRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        userInfoRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        userInfoRequestEntity.setUid(targetUserId);
        // Gson leaves null fields out of the output by default, so any value that preferences
        // return as null is simply missing from the JSON.
        return new Gson().toJson(userInfoRequestEntity);
    }

    //获取花园信息
    @Override
    public void getGardenInfo(String targetUserId, String pre_id, String last_id) {
        // Same request, parse and deliver flow as getUserInfo, but aimed at the user's flower list
        // and parsed as PersonalGardenInfoResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUserFlowers(), getGardenInfoRequestJson(targetUserId,pre_id, last_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetGardenInfo(new Gson().fromJson(result, PersonalGardenInfoResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetGardenInfo(null, exception);
                }
            }
        });
    }

    /**
     * pre_id and last_id are passed through unchanged to pick the page; if either is null, Gson
     * leaves that key out of the body.
     */
    private String getGardenInfoRequestJson(String targetUserId, String pre_id, String last_id) {
        GardenInfoRequestEntity gardenInfoRequestEntity = new GardenInfoRequestEntity();
        gardenInfoRequestEntity.setAppId("YOUR_APP_ID");
        gardenInfoRequestEntity.setSecret("YOUR_APP_SECRET");
        gardenInfoRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        gardenInfoRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        gardenInfoRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        gardenInfoRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        gardenInfoRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        gardenInfoRequestEntity.setUid(targetUserId);
        gardenInfoRequestEntity.setPre_id(pre_id);
        gardenInfoRequestEntity.setLast_id(last_id);
        // The page size is fixed at 20 and sent as a string, matching the string field type.
        gardenInfoRequestEntity.setPage_size("20");
        return new Gson().toJson(gardenInfoRequestEntity);
    }

    //获取发布信息
    @Override
    public void getPublishInfo(String targetUserId, String pre_id, String last_id) {
        // Fetches the user's published timeline, with the same paging arguments as getGardenInfo.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesUserTimeline(), getPublishInfoRequestJson(targetUserId, pre_id, last_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetPublishInfo(new Gson().fromJson(result, PersonalPublishResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetPublishInfo(null, exception);
                }
            }
        });
    }

    /**
     * Builds the same fields as the garden request, including the fixed page size of 20; only the
     * entity type and the endpoint it goes to differ.
     */
    private String getPublishInfoRequestJson(String targetUserId, String pre_id, String last_id) {
        PublishInfoRequestEntity publishInfoRequestEntity = new PublishInfoRequestEntity();
        publishInfoRequestEntity.setAppId("YOUR_APP_ID");
        publishInfoRequestEntity.setSecret("YOUR_APP_SECRET");
        publishInfoRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        publishInfoRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        publishInfoRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        publishInfoRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        publishInfoRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        publishInfoRequestEntity.setUid(targetUserId);
        publishInfoRequestEntity.setPre_id(pre_id);
        publishInfoRequestEntity.setLast_id(last_id);
        publishInfoRequestEntity.setPage_size("20");
        return new Gson().toJson(publishInfoRequestEntity);
    }

    //关注
    @Override
    public void follow(String targetUserId) {
        // Follow and unfollow both parse the reply as FollowResponseEntity; only the endpoint
        // differs.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsCreate(), getFollowRequestJson(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollow(new Gson().fromJson(result, FollowResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollow(null, exception);
                }
            }
        });
    }

    /**
     * Builds the follow body; getUnFollowRequestJson builds an identical one, and the endpoint
     * alone decides whether the action follows or unfollows.
     */
    private String getFollowRequestJson(String targetUserId) {
        FollowRequestEntity followRequestEntity = new FollowRequestEntity();
        followRequestEntity.setAppId("YOUR_APP_ID");
        followRequestEntity.setSecret("YOUR_APP_SECRET");
        followRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        followRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        followRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        followRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        followRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        followRequestEntity.setUid(targetUserId);
        return new Gson().toJson(followRequestEntity);
    }

    //取消关注
    @Override
    public void unFollow(String targetUserId) {
        // Sends the same kind of body as follow, but to the destroy endpoint, and reports through
        // resultOfUnFollow.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFriendshipsDestroy(), getUnFollowRequestJson(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(new Gson().fromJson(result, FollowResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, exception);
                }
            }
        });
    }

    /**
     * Field for field the same as getFollowRequestJson, including the entity type.
     */
    private String getUnFollowRequestJson(String targetUserId) {
        FollowRequestEntity followRequestEntity = new FollowRequestEntity();
        followRequestEntity.setAppId("YOUR_APP_ID");
        followRequestEntity.setSecret("YOUR_APP_SECRET");
        followRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        followRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        followRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        followRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        followRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        followRequestEntity.setUid(targetUserId);
        return new Gson().toJson(followRequestEntity);
    }

    //上传个人背景图片
    @Override
    public void uploadPersonBg(File file) {
        // The part is always labelled image/jpeg, whatever the file's real format.
        final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
        // OkHttp reads the file only when the body is written to the network, so the file must
        // still exist until the upload starts sending.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JPEG, file);
        // The credential fields go in as text form parts alongside the image, since a multipart
        // upload has no JSON body to carry them.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"))
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_APP_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"))
                .setType(MultipartBody.FORM)
                .addFormDataPart("bg_cover", "bg_cover.jpg", requestBody)
                .build();
        // The upload goes through doUpload with the multipart body instead of doPost with JSON.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getUsersUploadBgCover(), multipartBody, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfUploadPersonBg(new Gson().fromJson(result, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfUploadPersonBg(null, exception);
                }
            }
        });
    }

    //个人主页喜欢
    @Override
    public void coverLike(String targetUserId) {
        // Likes the page owner's cover using a JSON body with the usual credential fields plus
        // uid.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUsersAddCoverLike(), getCoverLikeRequestJson(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    // The reply is parsed as FollowResponseEntity and passed where the view
                    // expects a BaseResponseEntity.
                    viewInterface.resultOfCoverLike(new Gson().fromJson(result, FollowResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfCoverLike(null, exception);
                }
            }
        });
    }

    /**
     * Same shape as the follow body: credential fields plus the target uid.
     */
    private String getCoverLikeRequestJson(String targetUserId) {
        PersonalCoverLikeRequestEntity personalCoverLikeRequestEntity = new PersonalCoverLikeRequestEntity();
        personalCoverLikeRequestEntity.setAppId("YOUR_APP_ID");
        personalCoverLikeRequestEntity.setSecret("YOUR_APP_SECRET");
        personalCoverLikeRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        personalCoverLikeRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        personalCoverLikeRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        personalCoverLikeRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        personalCoverLikeRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        personalCoverLikeRequestEntity.setUid(targetUserId);
        return new Gson().toJson(personalCoverLikeRequestEntity);
    }

    //用户分享
    @Override
    public void userShared(String targetUserId) {
        // Reports that the user's page was shared; the reply is parsed as a plain
        // BaseResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserShared(), getUserSharedJson(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfUserShared(new Gson().fromJson(result, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfUserShared(null, exception);
                }
            }
        });
    }

    /**
     * uid is set first here, but Gson writes fields in their declaration order, not setter order,
     * so the JSON is unaffected.
     */
    private String getUserSharedJson(String targetUserId) {
        UserSharedRequestEntity userSharedRequestEntity = new UserSharedRequestEntity();
        userSharedRequestEntity.setUid(targetUserId);
        userSharedRequestEntity.setAppId("YOUR_APP_ID");
        userSharedRequestEntity.setSecret("YOUR_APP_SECRET");
        userSharedRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        userSharedRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        userSharedRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        userSharedRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        userSharedRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(userSharedRequestEntity);
    }

    //拉黑他人
    @Override
    public void blockHe(String targetUserId) {
        // Blocking sends a multipart form through doUpload rather than a JSON post, so the server
        // reads the fields as form parts.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getBlockCreate(), getUserId(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfBlockHe(new Gson().fromJson(result, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfBlockHe(null, exception);
                }
            }
        });
    }

    @Override
    public void unBlockHe(String targetUserId) {
        // Unblock also uses a multipart form, built by getUnblockUserId, whose target field is
        // named differently from the block form.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getBlockRemove(), getUnblockUserId(targetUserId), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnblockHe(new Gson().fromJson(result, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String exception) {
                if (viewInterface != null) {
                    viewInterface.resultOfUnblockHe(null, exception);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only drops the view reference; requests already sent still complete, and their replies
        // are ignored by the null checks.
        viewInterface = null;
    }

    /**
     * Builds the block form with the credential parts and the target id under the key uid.
     */
    private MultipartBody getUserId(String targetUserId) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The type must be FORM so the body is sent as multipart/form-data; the builder's default
        // is multipart/mixed.
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        builder.addFormDataPart("uid", targetUserId);
        return builder.build();
    }

    /**
     * Builds the unblock form with the same credential parts as getUserId.
     */
    private MultipartBody getUnblockUserId(String targetUserId) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The target id goes under the field name "uid[0]" here, not "uid" as in the block form.
        builder.addFormDataPart("uid[0]", targetUserId);
        return builder.build();
    }
}
