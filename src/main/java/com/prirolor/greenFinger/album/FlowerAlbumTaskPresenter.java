/*
 * Sends the album screen's network requests and passes parsed results back to the view. Every
 * request carries the same common fields (token, app identity, language, app version, time zone,
 * user id), read from shared preferences and system info at call time. List, delete and bean-cost
 * requests are JSON posts built by the private helpers; upload is a multipart form. Each success
 * handler parses the reply with Gson, and each handler checks the view for null, so calling
 * onDestroy cuts off delivery without cancelling requests.
 */
package com.prirolor.greenFinger.album;

import com.google.gson.Gson;
import com.prirolor.greenFinger.album.entity.FlowerAlbumDeletePicRequestEntity;
import com.prirolor.greenFinger.album.entity.FlowerAlbumRequestEntity;
import com.prirolor.greenFinger.album.entity.FlowerAlbumResponse;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.green.bean.EntityReqGreenBean;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FlowerAlbumTaskPresenter implements FlowerAlbumTaskContract.PresenterInterface {
    private FlowerAlbumTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at construction, so the view has its presenter before any
     * request is made.
     */
    FlowerAlbumTaskPresenter(FlowerAlbumTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFlowerPicList(String uid, String fid, String pre_id, String page_size) {
        // pre_id and page_size are passed through unchanged as strings into the JSON body that
        // getFlowerAlbumJson builds.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerPicList(), getFlowerAlbumJson(uid, fid, pre_id, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    // The reply is handed over parsed but not checked for an error code here; the
                    // view must inspect it.
                    viewInterface.resultOfGetFlowerPicList(new Gson().fromJson(resultJson, FlowerAlbumResponse.class), null);
                }
            }

            @Override
            public void failure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetFlowerPicList(null, errorMsg);
                }
            }
        });
    }

    @Override
    public void uploadFlowerPic(String fid, ArrayList<File> fileList, boolean isOgImage) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Common fields are sent as plain form parts because this request is multipart rather than
        // a JSON body.
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        builder.addFormDataPart("fid", fid);
        // The boolean is sent as "1" or "0".
        builder.addFormDataPart("original", isOgImage ? "1" : "0");
        // Each file becomes an indexed part: with two files, parts flower_pic[0] and flower_pic[1]
        // carry file names 0.jpg and 1.jpg. All of them are labelled image/jpeg whatever their
        // real content. An empty list sends only the common fields.
        for (int i = 0; i < fileList.size(); i++) {
            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), fileList.get(i));
            builder.addFormDataPart("flower_pic[" + String.valueOf(i) + "]", String.valueOf(i) + ".jpg", image);
        }
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerUploadPic(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    // Like the list request, the upload result is passed on without checking its
                    // error code.
                    viewInterface.resultOfUploadFlowerPic(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfUploadFlowerPic(null, errorMsg);
                }
            }
        });
    }

    @Override
    public void deleteFlowerPic(String fid, ArrayList<String> idStringArrayList) {
        // The ids of the pictures to remove are sent in one request, not one call per picture.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerDestroyPicBulk(), getDeleteFlowerPicJson(fid, idStringArrayList), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteFlowerPic(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteFlowerPic(null, errorMsg);
                }
            }
        });
    }

    @Override
    public void beansCost(String type) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBeansCost(), getJson(type), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if (viewInterface != null) {
                    BaseResponseEntity result = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                    // Unlike the other requests, this one checks the error code itself, and only
                    // the exact string "success" counts as success. Any other code sends the
                    // server's error_msg to beansCostFail.
                    if ("success".equals(result.getError_code())) {
                        viewInterface.beansCostSuccess();
                    } else {
                        viewInterface.beansCostFail(result.getError_msg());
                    }
                }
            }

            @Override
            public void failure(String errorMsg) {
                if (viewInterface != null) {
                    // A transport failure and a server refusal both end in beansCostFail, so the
                    // view cannot tell them apart.
                    viewInterface.beansCostFail(errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the view makes every pending callback skip its delivery; the HTTP calls
        // themselves still run to completion.
        viewInterface = null;
    }

    /**
     * Builds the JSON body for a bulk delete; the id list is copied into an array, so ["12","15"]
     * is serialized as the JSON array id_arr of those two strings.
     */
    private String getDeleteFlowerPicJson(String fid, ArrayList<String> arrayList) {
        FlowerAlbumDeletePicRequestEntity entity = new FlowerAlbumDeletePicRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setFid(fid);
        String[] strings = new String[arrayList.size()];
        arrayList.toArray(strings);
        entity.setId_arr(strings);
        return new Gson().toJson(entity);
    }

    /**
     * Builds the JSON body for a page of album pictures, adding uid, fid, pre_id and page_size to
     * the common fields.
     */
    private String getFlowerAlbumJson(String uid, String fid, String pre_id, String page_size) {
        FlowerAlbumRequestEntity entity = new FlowerAlbumRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setUid(uid);
        entity.setFid(fid);
        entity.setPre_id(pre_id);
        entity.setPage_size(page_size);
        return new Gson().toJson(entity);
    }

    /**
     * Builds the bean-cost JSON body: the common fields plus the charge type given by the caller.
     */
    private String getJson(String type) {
        EntityReqGreenBean entityReqGreenBean = new EntityReqGreenBean();
        entityReqGreenBean.setType(type);
        entityReqGreenBean.setAppId("YOUR_APP_ID");
        entityReqGreenBean.setSecret("YOUR_APP_SECRET");
        entityReqGreenBean.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entityReqGreenBean.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entityReqGreenBean.setLang(SystemInfoUtils.getSystemLanguage());
        entityReqGreenBean.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entityReqGreenBean.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entityReqGreenBean);
    }
}
