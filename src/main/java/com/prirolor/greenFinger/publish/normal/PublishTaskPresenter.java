/*
 * Sends the publish screen's network requests and hands the parsed results back to the view. Each
 * public method builds a request, either a multipart form carrying image files or a
 * Gson-serialized JSON entity, and stamps it with the same session fields: token, user id, version
 * name, language, time zone, app id and secret. It then sends the request through MyOkHttpUtils.
 * Replies are parsed with Gson into the matching response entity and passed to the matching view
 * callback, with null in place of whichever of response or error is absent. The constructor
 * registers itself on the view, so the view can call these methods right after construction.
 */
package com.prirolor.greenFinger.publish.normal;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.green.bean.EntityReqGreenBean;
import com.prirolor.greenFinger.personal.entity.response.PersonalGardenInfoResponseEntity;
import com.prirolor.greenFinger.publish.normal.entity.FlowersRequestEntity;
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

public class PublishTaskPresenter implements PublishTaskContract.PresenterInterface {
    /**
     * Receives every result and is set once in the constructor. The beansCost callbacks check it
     * for null before calling it; the other callbacks call it directly.
     */
    private PublishTaskContract.ViewInterface viewInterface;

    public PublishTaskPresenter(PublishTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here gives the view its presenter before any request can be started.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void saveFile(ArrayList<File> files, boolean isOgImage) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM sends multipart/form-data, which lets the text fields and the files share one body.
        builder.setType(MultipartBody.FORM);
        // These are the same session fields the JSON requests carry, sent here as plain text
        // parts.
        builder.addFormDataPart("token",
                MySharedPreferencesUtils.newInstance().getStringValue("token"));
        builder.addFormDataPart("appId",
                "YOUR_APP_ID");
        builder.addFormDataPart("lang",
                SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("secret",
                "YOUR_APP_SECRET");
        builder.addFormDataPart("lc_v",
                MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        builder.addFormDataPart("time_zone",
                SystemInfoUtils.getCurrentTimeZone());
        builder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        builder.addFormDataPart("type", Constants.KEY_OF_MAX_UPLOAD_9);
        // The flag is sent as text: 1 when isOgImage is true and 0 otherwise.
        builder.addFormDataPart("original", isOgImage ? "1" : "0");
        // Files are named by list index. For example, three files become parts feed_pic[0],
        // feed_pic[1] and feed_pic[2] with file names 0.jpg, 1.jpg and 2.jpg, and every file is
        // labelled image/jpeg whatever its actual format.
        for (int i = 0; i < files.size(); i++) {
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("image/jpeg"), files.get(i));
            builder.addFormDataPart("feed_pic[" + String.valueOf(i) + "]", String.valueOf(i) + ".jpg", requestBody);
        }

        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getStatusesUploadPic(), builder.build(),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        // On success the raw JSON becomes the upload response and the error
                        // argument is null; on failure the response is null instead.
                        viewInterface.resultOfSaveFile(new Gson().fromJson(resultJson, PublishUploadImagesResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String errorMsg) {
                        viewInterface.resultOfSaveFile(null, errorMsg);
                    }
                });
    }

    @Override
    public void saveContent(String type, String content, String uIds, String file_list,
                            String flowerId, String to_growing, String to_album) {
        // Unlike saveFile, this sends a JSON body built by getSaveContentRequestJson.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesUpload(),
                getSaveContentRequestJson(type, content, uIds, file_list, flowerId, to_growing, to_album),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        viewInterface.resultOfSaveContent(new Gson().fromJson(resultJson, PublishSaveContentResponse.class), null);
                    }

                    @Override
                    public void failure(String errorMsg) {
                        viewInterface.resultOfSaveContent(null, errorMsg);
                    }
                });
    }

    @Override
    public void getFollowers() {
        // Posts the flower-list request from getFlowersListRequestJson and parses the reply as
        // PersonalGardenInfoResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUserFlowers(),
                getFlowersListRequestJson(),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        viewInterface.resultOfGetFollowers(new Gson().fromJson(resultJson, PersonalGardenInfoResponseEntity.class), null);
                    }

                    @Override
                    public void failure(String errorMsg) {
                        viewInterface.resultOfGetFollowers(null, errorMsg);
                    }
                });
    }


    @Override
    public void beansCost(String type) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getBeansCost(),
                getJson(type),
                new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        if (viewInterface != null) {
                            BaseResponseEntity response = new Gson().fromJson(resultJson,
                                    BaseResponseEntity.class);
                            // Reaching the server is not enough: the parsed error_code must equal
                            // success, otherwise the server's error_msg goes to beansCostFail. As
                            // a result, both server-side and network failures reach the same
                            // callback.
                            if ("success".equals(response.getError_code())) {
                                viewInterface.beansCostSuccess();
                            } else {
                                viewInterface.beansCostFail(response.getError_msg());
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMsg) {
                        if (viewInterface != null) {
                            // A network failure passes the transport error message instead.
                            viewInterface.beansCostFail(errorMsg);
                        }
                    }
                });
    }


    private String getSaveContentRequestJson(String type, String content, String uIds, String file_list,
                                             String flowerId, String to_growing, String to_album) {
        PublishSaveContentRequestEntity publishSaveContentRequestEntity = new PublishSaveContentRequestEntity();
        publishSaveContentRequestEntity.setType(type);
        publishSaveContentRequestEntity.setContent(content);
        publishSaveContentRequestEntity.setUids(uIds);
        // With a null file_list the setter is skipped, so the entity keeps its default for that
        // field.
        if (file_list != null) {
            publishSaveContentRequestEntity.setFiles_list(file_list);
        }
        publishSaveContentRequestEntity.setFid(flowerId);
        publishSaveContentRequestEntity.setTo_growing(to_growing);
        publishSaveContentRequestEntity.setTo_album(to_album);
        // The app and session fields below match those set by the other two request builders.
        publishSaveContentRequestEntity.setAppId("YOUR_APP_ID");
        publishSaveContentRequestEntity.setSecret("YOUR_APP_SECRET");
        publishSaveContentRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue(
                "version_name"));
        publishSaveContentRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        publishSaveContentRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        publishSaveContentRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        publishSaveContentRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Gson's default settings skip null fields, so any value left unset is omitted from the
        // JSON.
        return new Gson().toJson(publishSaveContentRequestEntity);
    }

    private String getFlowersListRequestJson() {
        FlowersRequestEntity flowersRequestEntity = new FlowersRequestEntity();
        // Both uid and user_id are the stored user id, so the list requested is the current
        // user's.
        flowersRequestEntity.setUid(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Asks for up to 2000 entries in a single page; no further pages are fetched here.
        flowersRequestEntity.setPage_size("2000");
        flowersRequestEntity.setAppId("YOUR_APP_ID");
        flowersRequestEntity.setSecret("YOUR_APP_SECRET");
        flowersRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        flowersRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        flowersRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        flowersRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        flowersRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(flowersRequestEntity);
    }

    /**
     * Builds the beansCost body, in which only type varies and the rest are the shared session
     * fields.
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
