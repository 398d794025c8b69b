/*
 * Presenter for the account screen: the constructor keeps the activity and view and registers
 * itself with the view. Album and camera requests are passed on to ImageUtils with the stored
 * activity. uploadHeadPortrait builds a multipart form from session and device values plus the
 * image, posts it through MyOkHttpUtils, and reports back through resultOfUploadHeadPortrait with
 * either the parsed entity or null and a message.
 */
package com.prirolor.greenFinger.personal.account;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.personal.account.entity.AccountInfoUploadHeadPortraitResponseEntity;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AccountInformationActivityTaskPresenter implements AccountInformationActivityTaskContract.PresenterInterface {

    /**
     * Used only as the context ImageUtils needs to launch the album or camera.
     */
    private Activity mActivity;
    private AccountInformationActivityTaskContract.ViewInterface mViewInterface;
    public AccountInformationActivityTaskPresenter(Activity activity, AccountInformationActivityTaskContract.ViewInterface viewInterface) {
        mActivity = activity;
        mViewInterface = viewInterface;
        // Registering here means that constructing this object is all it takes to connect it to
        // the view.
        mViewInterface.setPresenter(this);
    }
    /**
     * 打开相册
     */
    @Override
    public void openAlbum(ImageUtils imageUtils) {
        imageUtils.openAlbum(mActivity);
    }

    /**
     * 打开相机
     */
    @Override
    public void openCamera(ImageUtils imageUtils) {
        imageUtils.openCamera(mActivity);
    }

    /**
     * 上传头像
     * @param imageFile 图像文件
     */
    @Override
    public void uploadHeadPortrait(File imageFile) {
        //设置数据实体类型为二进制流
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
        // Token, user id and version name come from preferences, language and time zone from
        // SystemInfoUtils; the form type can be set anywhere before build(), and the image goes in
        // the head_pic part named head_pic.jpg.
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"))
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_APP_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"))
                .setType(MultipartBody.FORM)
                .addFormDataPart("head_pic", "head_pic.jpg", photoRequestBody)
                .build();

        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getUsersUploadHeadUrl(), body,
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        // A body that Gson cannot parse is reported as a null entity with the
                        // parser's message, and the method returns so no second result is sent.
                        Gson gson = new Gson();
                        AccountInfoUploadHeadPortraitResponseEntity entity;
                        try {
                            entity = gson.fromJson(resultJson, AccountInfoUploadHeadPortraitResponseEntity.class);
                        } catch (JsonParseException e) {
                            mViewInterface.resultOfUploadHeadPortrait(null, e.getMessage());
                            return;
                        }
                        mViewInterface.resultOfUploadHeadPortrait(entity, null);
                    }

                    @Override
                    public void failure(String message) {
                        // Transport or server failures reach the view as a null entity with the
                        // listener's message.
                        mViewInterface.resultOfUploadHeadPortrait(null, message);
                    }
                });
    }
}
