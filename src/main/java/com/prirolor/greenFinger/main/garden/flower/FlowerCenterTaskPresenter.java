/*
 * Turns view requests about one flower into HTTP calls and hands each parsed reply back to the
 * view. The calls cover details, experience, album and diary pages, cover upload, deletes, like,
 * collect, share, cover like, diary date change and relive. Most public methods call a private
 * builder that fills the same session and device fields (token, user_id and version_name from
 * MySharedPreferencesUtils, language and time zone from SystemInfoUtils) plus call-specific ids.
 * The request goes out as Gson JSON through doPost, or as a multipart form through doUpload for
 * the cover and the relive and complete-delete calls. Each listener parses the reply with Gson
 * into a response type and calls the matching resultOf method, with (entity, null) on success or
 * (null, error) on failure. The view reference is the only state.
 */
package com.prirolor.greenFinger.main.garden.flower;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestAlbumEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestCollectFlowerEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestDeleteDiaryEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestDeleteFlowerEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestDiaryEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestFlowerGrowingUpdateTime;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestFlowerInfoEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestLikeFlowerCoverEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestLikeFlowerEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestShareEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseAlbumEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseDiaryEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FlowerCenterTaskPresenter implements FlowerCenterTaskContract.PresenterInterface {
    /**
     * Set once in the constructor and never reassigned in this class; every callback reports
     * through it, but only the relive and complete-delete callbacks test it for null first.
     */
    private FlowerCenterTaskContract.ViewInterface viewInterface;

    /**
     * Registers this presenter with the view before returning, so the view can call back into it
     * as soon as construction ends; the view passed in must therefore be non-null.
     */
    public FlowerCenterTaskPresenter(FlowerCenterTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getFlowerInfo(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerShow(), getFlowerInfoJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // Parsing happens here rather than in MyOkHttpUtils, so a body Gson cannot read as
                // this type throws from success() and never reaches failure().
                viewInterface.resultOfGetFlowerInfo(new Gson().fromJson(resultJson, ResponseFlowerInfoEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfGetFlowerInfo(null, errorStr);
            }
        });
    }

    @Override
    public void getFlowerExperience(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerExperienceList(), getFlowerExperienceJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetFlowerExperience(new Gson().fromJson(resultJson, ResponseFlowerExperience.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfGetFlowerExperience(null, errorStr);
            }
        });
    }

    @Override
    public void getFlowerAlbum(String uid, String fid, String last_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerPicList(), getFlowerAlbumJson(uid, fid, last_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetFlowerAlbum(new Gson().fromJson(resultJson, ResponseAlbumEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfGetFlowerAlbum(null, errorStr);
            }
        });
    }

    @Override
    public void getDiary(String uid, String fid, String page, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerGrowingShow(), getDiaryJson(uid, fid, page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetDiary(new Gson().fromJson(resultJson, ResponseDiaryEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfGetDiary(null, errorStr);
            }
        });
    }

    @Override
    public void uploadFlowerBg(File file, String fid) {
        //创建上传文件body
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

        // The text parts carry the same session fields as getFlowerIds; setType is called after
        // some parts are added, which OkHttp allows because the type is only applied at build().
        MultipartBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"))
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_APP_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"))
                .addFormDataPart("fid", fid)
                .setType(MultipartBody.FORM)
                .addFormDataPart("flower_cover", "flower_cover.jpg", fileBody)
                .build();
        // doUpload rather than doPost, since the body is already a built MultipartBody and not a
        // JSON string.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerModifyCover(), multipartBody, new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfUploadFlowerBg(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfUploadFlowerBg(null, errorStr);
            }
        });
    }

    @Override
    public void deleteFlower(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerDestroy(), getDeleteFlowerJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfDeleteFlower(new Gson().fromJson(resultJson, ResponseDiaryEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfDeleteFlower(null, errorStr);
            }
        });
    }

    @Override
    public void deleteDiary(String id, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerGrowingDestroy(), getDeleteDiaryJson(id, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfDeleteDiary(new Gson().fromJson(resultJson, ResponseDiaryEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfDeleteDiary(null, errorStr);
            }
        });
    }

    @Override
    public void likeFlower(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerLikeCreate(), getLikeOrUnlikeFlowerRequestJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfLikeFlower(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfLikeFlower(null, errorStr);
            }
        });
    }

    @Override
    public void unlikeFlower(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerLikeDestroy(), getLikeOrUnlikeFlowerRequestJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfUnlikeFlower(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfUnlikeFlower(null, errorStr);
            }
        });
    }

    @Override
    public void collectFlower(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerFavorCreate(), getCollectOrUncollectFlowerRequestJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfCollectFlower(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfCollectFlower(null, errorStr);
            }
        });
    }

    @Override
    public void uncollectFlower(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerFavorDestroy(), getCollectOrUncollectFlowerRequestJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfUncollectFlower(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfUncollectFlower(null, errorStr);
            }
        });
    }

    @Override
    public void flowerShare(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerShareCreate(), getFlowerShareCreateRequestJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfFlowerShare(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfFlowerShare(null, errorStr);
            }
        });
    }

    @Override
    public void likeFlowerCover(String uid, String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerCoverLikeCreate(), getLikeFlowerCoverJson(uid, fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfLikeFlowerCover(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfLikeFlowerCover(null, errorStr);
            }
        });
    }

    @Override
    public void flowerGrowingUpdateTime(String fid, String id, String add_time) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getModifyDiaryDate(), getFlowerGrowingUpdateTimeJson(fid, id, add_time), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfFlowerGrowingUpdateTime(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String errorStr) {
                viewInterface.resultOfFlowerGrowingUpdateTime(null, errorStr);
            }
        });
    }

    @Override
    public void resurrectionPlant(String fid) {
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerRelive(), getFlowerIds(fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface != null) {
                    viewInterface.resultOfResurrectionPlant(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorStr) {
                if(viewInterface != null) {
                    viewInterface.resultOfResurrectionPlant(null, errorStr);
                }
            }
        });
    }

    @Override
    public void deletePlant(String fid) {
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerDestroyComplete(), getFlowerIds(fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface != null) {
                    viewInterface.resultOfDeletePlant(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorStr) {
                if(viewInterface != null) {
                    viewInterface.resultOfDeletePlant(null, errorStr);
                }
            }
        });
    }

    /**
     * Every JSON builder reads the preference values at call time, so a token or user id stored
     * after this presenter was made is used on the next request. Gson leaves null fields out by
     * default, so if getStringValue returns null for a key, that key is absent from the JSON
     * rather than sent as null.
     */
    private String getFlowerInfoJson(String uid, String fid) {
        RequestFlowerInfoEntity requestFlowerInfoEntity = new RequestFlowerInfoEntity();
        requestFlowerInfoEntity.setAppId("YOUR_APP_ID");
        requestFlowerInfoEntity.setSecret("YOUR_APP_SECRET");
        requestFlowerInfoEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestFlowerInfoEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestFlowerInfoEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestFlowerInfoEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestFlowerInfoEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestFlowerInfoEntity.setUid(uid);
        requestFlowerInfoEntity.setFid(fid);
        return new Gson().toJson(requestFlowerInfoEntity);
    }

    /**
     * Same fields as getFlowerInfoJson, written into a RequestFlowerExperience; the JSON key names
     * come from that entity's fields, not from this method.
     */
    private String getFlowerExperienceJson(String uid, String fid) {
        RequestFlowerExperience entity = new RequestFlowerExperience();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Adds last_id and page_size to the common fields; for example, last_id "120" with page_size
     * "20" asks for the 20 items after id 120, as the server reads them.
     */
    private String getFlowerAlbumJson(String uid, String fid, String last_id, String page_size) {
        RequestAlbumEntity entity = new RequestAlbumEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        entity.setLast_id(last_id);
        entity.setPage_size(page_size);
        return new Gson().toJson(entity);
    }

    /**
     * Adds page and page_size to the common fields; both stay strings, so no range or number check
     * happens on this side.
     */
    private String getDiaryJson(String uid, String fid, String page, String page_size) {
        RequestDiaryEntity entity = new RequestDiaryEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        entity.setPage(page);
        entity.setPage_size(page_size);
        return new Gson().toJson(entity);
    }

    /**
     * Common fields plus uid and fid, in the delete flower entity used by deleteFlower.
     */
    private String getDeleteFlowerJson(String uid, String fid) {
        RequestDeleteFlowerEntity entity = new RequestDeleteFlowerEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Carries id instead of uid; pairing it with fid lets the server tie the entry to one flower.
     */
    private String getDeleteDiaryJson(String id, String fid) {
        RequestDeleteDiaryEntity entity = new RequestDeleteDiaryEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setId(id);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Public, unlike most of the builders, and reused by both likeFlower and unlikeFlower, so
     * changing it changes both requests.
     */
    public String getLikeOrUnlikeFlowerRequestJson(String uid, String fid) {
        RequestLikeFlowerEntity entity = new RequestLikeFlowerEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Shared by collectFlower and uncollectFlower; it fills uid and fid into a
     * RequestCollectFlowerEntity.
     */
    public String getCollectOrUncollectFlowerRequestJson(String uid, String fid) {
        RequestCollectFlowerEntity entity = new RequestCollectFlowerEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Public builder for flowerShare; it fills the common fields plus uid and fid into a
     * RequestShareEntity.
     */
    public String getFlowerShareCreateRequestJson(String uid, String fid) {
        RequestShareEntity entity = new RequestShareEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Builds the cover like body with uid and fid in a RequestLikeFlowerCoverEntity.
     */
    private String getLikeFlowerCoverJson(String uid, String fid) {
        RequestLikeFlowerCoverEntity entity = new RequestLikeFlowerCoverEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        return new Gson().toJson(entity);
    }

    /**
     * Only builder with three call-specific fields: fid, id and add_time, in the order the method
     * takes them.
     */
    private String getFlowerGrowingUpdateTimeJson(String fid, String id, String add_time) {
        RequestFlowerGrowingUpdateTime entity = new RequestFlowerGrowingUpdateTime();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setFid(fid);
        entity.setId(id);
        entity.setAdd_time(add_time);

        return new Gson().toJson(entity);
    }

    /**
     * Form version of the common fields, shared by resurrectionPlant and deletePlant; the part
     * names (token, appId, lang, secret, lc_v, time_zone, user_id) are the wire names, and they
     * match those in uploadFlowerBg.
     */
    private MultipartBody getFlowerIds(String fid) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The flower id goes under the indexed key fid[0], so each call carries exactly one
        // flower; for example, fid "42" is sent as the part fid[0]=42.
        builder.addFormDataPart("fid[0]", fid);

        return builder.build();
    }
}
