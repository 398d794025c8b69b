package com.prirolor.greenFinger.report;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishUploadImagesResponseEntity;
import com.prirolor.greenFinger.report.entity.UserReportRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserReportTaskPresenter implements UserReportTaskContract.PresenterInterface {
    private UserReportTaskContract.ViewInterface viewInterface;

    UserReportTaskPresenter(UserReportTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    /**
     * Uploads the pictures as report_pic[0], report_pic[1]... in list order.
     */
    @Override
    public void saveFile(ArrayList<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        for (int i = 0; i < files.size(); i++) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), files.get(i));
            builder.addFormDataPart("report_pic[" + i + "]", i + ".jpg", imageBody);
        }
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getUserReportUploadPic(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                viewInterface.resultOfSaveFile(new Gson().fromJson(result, PublishUploadImagesResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfSaveFile(null, message);
            }
        });
    }

    @Override
    public void report(String style, String id, String cmt_id, String img_url, String type, String content, String file_list) {
        UserReportRequestEntity entity = new UserReportRequestEntity();
        entity.setStyle(style);
        entity.setId(id);
        entity.setCmt_id(cmt_id);
        entity.setImg_url(img_url);
        entity.setType(type);
        entity.setContent(content);
        entity.setFile_list(file_list);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserReportCreate(), new Gson().toJson(entity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                viewInterface.resultOfReport(new Gson().fromJson(result, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfReport(null, message);
            }
        });
    }
}
