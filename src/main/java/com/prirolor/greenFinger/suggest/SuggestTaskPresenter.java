/*
 * Sends a suggestion in two requests: a multipart upload of the chosen files, then a JSON post of
 * the text with an optional file list. Both requests carry the same app and session fields, read
 * from shared preferences and system info. Each answer is parsed with Gson and passed to the view.
 * onDestroy clears the view, so any answer that arrives afterwards is dropped.
 */
package com.prirolor.greenFinger.suggest;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.suggest.entity.SuggestSaveContentRequestJson;
import com.prirolor.greenFinger.suggest.entity.SuggestUploadImagesResponseEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SuggestTaskPresenter implements SuggestTaskContract.PresenterInterface {

    private SuggestTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view, so the view has its presenter as soon as this constructor
     * returns.
     */
    SuggestTaskPresenter(SuggestTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void saveFile(ArrayList<File> fileArrayList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, so the text fields and the image files travel
        // in one request.
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        // Each file becomes an indexed part sent as image/jpeg. Example: three files are sent as
        // report_pic[0] to report_pic[2], with file names 0.jpg to 2.jpg.
        for (int i = 0; i < fileArrayList.size(); i++) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), fileArrayList.get(i));
            builder.addFormDataPart("report_pic[" + String.valueOf(i) + "]", String.valueOf(i) + ".jpg", imageBody);
        }

        // Every callback checks the view for null, so results are skipped once onDestroy has run.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getUserReportUploadPic(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String jsonString) {
                if (viewInterface != null) {
                    viewInterface.resultOfSaveFile(new Gson().fromJson(jsonString, SuggestUploadImagesResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfSaveFile(null, errorMessage);
                }
            }
        });
    }

    @Override
    public void saveContent(String content, String file_list) {
        // The body is the JSON string built by getSaveContentRequestJson, sent through doPost.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserReportCreate(), getSaveContentRequestJson(content, file_list), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String jsonString) {
                if (viewInterface != null) {
                    viewInterface.resultOfSaveContent(new Gson().fromJson(jsonString, BaseResponseEntity.class), null);
                }
            }

            @Override
            public void failure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfSaveContent(null, errorMessage);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // With the view cleared, pending success and failure callbacks skip their result.
        viewInterface = null;
    }

    /**
     * Builds the body for creating the report: the text, the optional file list, the suggest style
     * constant, and the same app and session fields as the upload. A null file_list leaves that
     * field at its default.
     */
    private String getSaveContentRequestJson(String content, String file_list) {
        SuggestSaveContentRequestJson suggestSaveContentRequestJson = new SuggestSaveContentRequestJson();
        suggestSaveContentRequestJson.setContent(content);
        if (file_list != null) {
            suggestSaveContentRequestJson.setFile_list(file_list);
        }
        suggestSaveContentRequestJson.setStyle(Constants.REPORT_STYLE_SUGGEST);
        suggestSaveContentRequestJson.setAppId("YOUR_APP_ID");
        suggestSaveContentRequestJson.setSecret("YOUR_APP_SECRET");
        suggestSaveContentRequestJson.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        suggestSaveContentRequestJson.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        suggestSaveContentRequestJson.setLang(SystemInfoUtils.getSystemLanguage());
        suggestSaveContentRequestJson.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        suggestSaveContentRequestJson.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(suggestSaveContentRequestJson);
    }
}
