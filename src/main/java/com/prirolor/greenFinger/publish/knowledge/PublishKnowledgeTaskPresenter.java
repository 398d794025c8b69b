/*
 * Publishes a knowledge post in two server calls. saveFile uploads chosen images as a multipart
 * form, and saveContent posts title, body and related ids as JSON tagged with the knowledge type.
 * Both attach the same account fields from shared preferences, plus the system language and time
 * zone. Each response is parsed with Gson and passed to the view with a null error, or as a null
 * result with the message on failure. saveContent takes files_list as a ready-made string from its
 * caller.
 */
package com.prirolor.greenFinger.publish.knowledge;

import com.google.gson.Gson;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentRequestEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;
import com.prirolor.greenFinger.publish.normal.entity.PublishUploadImagesResponseEntity;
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

public class PublishKnowledgeTaskPresenter implements PublishKnowledgeTaskContract.PresenterInterface {
    private PublishKnowledgeTaskContract.ViewInterface viewInterface;

    public PublishKnowledgeTaskPresenter(PublishKnowledgeTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;

        // Registers this presenter with the view during construction, so the view can call
        // saveFile and saveContent.
        viewInterface.setPresenter(this);
    }

    @Override
    public void saveFile(ArrayList<File> fileArrayList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        builder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The upload type is taken from a shared constant rather than passed in by the caller.
        builder.addFormDataPart("type", Constants.KEY_OF_MAX_UPLOAD_11);
        // Each file becomes part feed_pic[i] named i.jpg and labelled image/jpeg whatever its real
        // format. For example, two files give feed_pic[0] as "0.jpg" and feed_pic[1] as "1.jpg",
        // so the index is the only tie to list order.
        for (int i = 0; i < fileArrayList.size(); i++) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), fileArrayList.get(i));
            builder.addFormDataPart("feed_pic" + "[" + String.valueOf(i) + "]", String.valueOf(i) + ".jpg", requestBody);
        }

        // The upload response is parsed as PublishUploadImagesResponseEntity before it reaches the
        // view.
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getStatusesUploadPic(), builder.build(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                viewInterface.resultOfSaveFile(new Gson().fromJson(result, PublishUploadImagesResponseEntity.class), null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfSaveFile(null, errorMessage);
            }
        });
    }

    @Override
    public void saveContent(String title, String content, String uIds, String files_list, String category_id) {
        // The helper takes category_id first while this method takes title first; the arguments
        // are passed by position, so both orders must stay aligned.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesUpload(), getSaveContentRequestJson(category_id, uIds, files_list, title, content), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                viewInterface.resultOfSaveContent(new Gson().fromJson(result, PublishSaveContentResponse.class), null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfSaveContent(null, errorMessage);
            }
        });
    }

    private String getSaveContentRequestJson(String category_id, String uIds, String files_list, String title, String content) {
        PublishSaveContentRequestEntity entity = new PublishSaveContentRequestEntity();
        // Marks the post as knowledge by sending the constant's value converted to a string.
        entity.setType(String.valueOf(Constants.KNOWLEDGE));
        entity.setTitle(title);
        entity.setContent(content);
        entity.setUids(uIds);
        // When files_list is null its setter is skipped, so that field is left unset on the
        // entity.
        if (files_list != null)
            entity.setFiles_list(files_list);
        entity.setCategory_id(category_id);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }

}
