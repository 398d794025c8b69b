/*
 * Sends the flower diary screen's requests to the server and reports each result back through the
 * view's callbacks. Every public method builds a request body, passes it to MyOkHttpUtils along
 * with a server address, and turns the success or failure callback into one view call. Image
 * upload uses a multipart form, diary save and edit share one JSON builder, and the bean charge
 * uses its own JSON builder. The view reference is the only shared state, while the token, user id
 * and version name are read from preferences again on each request.
 */
package com.prirolor.greenFinger.main.garden.diary;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.green.bean.EntityReqGreenBean;
import com.prirolor.greenFinger.main.garden.diary.entity.FlowerDiarySaveContentRequestEntity;
import com.prirolor.greenFinger.main.garden.diary.entity.FlowerDiaryUploadImagesResponseEntity;
import com.prirolor.greenFinger.main.garden.diary.entity.ResponseSaveDiary;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FlowerDiaryTaskPresenter implements FlowerDiaryTaskContract.PresenterInterface {
    /**
     * The view that gets every result callback; the constructor sets it, and only beansCost checks
     * it for null before use.
     */
    private FlowerDiaryTaskContract.ViewInterface viewInterface;

    /**
     * Registers this presenter on the view right away, so the view must be ready to take
     * setPresenter when it is passed in.
     */
    public FlowerDiaryTaskPresenter(FlowerDiaryTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    /**
     * Uploads the images as one multipart form request, and hands the parsed upload response or
     * the failure message to resultOfSaveFile.
     */
    @Override
    public void saveFile(ArrayList<File> fileArrayList, boolean isOgImage) {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        // Each value is read from preferences at call time, so a token or user id changed after
        // login is picked up without rebuilding the presenter.
        requestBodyBuilder.addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestBodyBuilder.addFormDataPart("appId", "YOUR_APP_ID");
        requestBodyBuilder.addFormDataPart("lang", SystemInfoUtils.getSystemLanguage());
        requestBodyBuilder.addFormDataPart("secret", "YOUR_APP_SECRET");
        requestBodyBuilder.addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestBodyBuilder.addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone());
        requestBodyBuilder.addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The flag is sent as the text "1" or "0", not as a boolean.
        requestBodyBuilder.addFormDataPart("original", isOgImage ? "1" : "0");
        // Parts are named by their list position, so three files become growing_pic[0],
        // growing_pic[1] and growing_pic[2] with file names 0.jpg to 2.jpg; an empty list sends
        // only the form fields above.
        for (int i = 0; i < fileArrayList.size(); i++) {
            // Every file is labelled image/jpeg, whatever its real format.
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), fileArrayList.get(i));
            requestBodyBuilder.addFormDataPart("growing_pic[" + String.valueOf(i) + "]", String.valueOf(i) + ".jpg", body);
        }

        MyOkHttpUtils.newInstance()
                .doUpload(ServerInterface.getFlowerGrowingUploadPic(),
                        requestBodyBuilder.build(),
                        new MyOkHttpUtils.OnOkHttpResponseListener() {
                            @Override
                            public void success(String resultJson) {
                                viewInterface.resultOfSaveFile(new Gson().fromJson(resultJson, FlowerDiaryUploadImagesResponseEntity.class), null);
                            }

                            @Override
                            public void failure(String msg) {
                                viewInterface.resultOfSaveFile(null, msg);
                            }
                        });
    }

    /**
     * Creates a new diary entry, with no id, and reports the result through resultOfSaveContent.
     */
    @Override
    public void saveContent(String fid, String content, String file_list, String uIds, String to_publish, String to_album) {
        MyOkHttpUtils.newInstance()
                .doPost(ServerInterface.getFlowerGrowingCreate(),
                        getSaveContentRequestJson(null, fid, content, file_list, uIds, to_publish, to_album),
                        new MyOkHttpUtils.OnOkHttpResponseListener() {
                            @Override
                            public void success(String resultJson) {
                                // A response that Gson cannot parse is caught and reported as the
                                // same localized fail text as a network failure.
                                try {
                                    viewInterface.resultOfSaveContent(new Gson().fromJson(resultJson, ResponseSaveDiary.class), null);
                                } catch (Exception e) {
                                    viewInterface.resultOfSaveContent(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                                }
                            }

                            @Override
                            public void failure(String msg) {
                                // The failure message from the network layer is not passed on; the
                                // view always gets the localized fail string.
                                viewInterface.resultOfSaveContent(null, MyApplication.getMyApplicationContext().getString(R.string.fail));
                            }
                        });
    }

    /**
     * Edits an existing entry by its id, and leaves the publish and album fields null. Edit
     * results reach the view through resultOfSaveContent, the same callback as save.
     */
    @Override
    public void editContent(String id, String fid, String content, String file_list, String uIds) {
        MyOkHttpUtils.newInstance()
                .doPost(ServerInterface.getFlowerGrowingEdit(),
                        getSaveContentRequestJson(id, fid, content, file_list, uIds, null, null),
                        new MyOkHttpUtils.OnOkHttpResponseListener() {
                            @Override
                            public void success(String resultJson) {
                                viewInterface.resultOfSaveContent(new Gson().fromJson(resultJson, ResponseSaveDiary.class), null);
                            }

                            @Override
                            public void failure(String msg) {
                                // Unlike saveContent, this forwards the network layer's own
                                // message.
                                viewInterface.resultOfSaveContent(null, msg);
                            }
                        });
    }

    /**
     * 用于请求保存花的日记的文字部分
     *
     * @param id        日记id
     * @param fid       花的id
     * @param content   日记内容
     * @param file_list 上传的图片的index
     * @return json
     */
    private String getSaveContentRequestJson(String id, String fid, String content, String file_list, String uIds, String to_publish, String to_album) {
        FlowerDiarySaveContentRequestEntity requestEntity = new FlowerDiarySaveContentRequestEntity();
        // Default Gson skips null fields, so the id that saveContent passes as null is left out of
        // the JSON entirely.
        requestEntity.setId(id);
        requestEntity.setContent(content);
        requestEntity.setUids(uIds);
        // A null or empty file list leaves files_list unset, so it is left out of the JSON rather
        // than sent as an empty string.
        if (file_list != null && file_list.length() > 0) {
            requestEntity.setFiles_list(file_list);
        }
        requestEntity.setFid(fid);
        // The to_publish argument is stored in the entity's to_post field.
        requestEntity.setTo_post(to_publish);
        requestEntity.setTo_album(to_album);
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(requestEntity);
    }

    /**
     * Charges beans for the given type, then calls beansCostSuccess or beansCostFail on the view.
     */
    @Override
    public void beansCost(String type) {
        MyOkHttpUtils.newInstance()
                .doPost(ServerInterface.getBeansCost(), getJson(type), new MyOkHttpUtils.OnOkHttpResponseListener() {
                    @Override
                    public void success(String resultJson) {
                        // If the view has been cleared, the response is dropped without being
                        // parsed.
                        if (viewInterface!=null) {
                            BaseResponseEntity responseEntity = new Gson().fromJson(resultJson, BaseResponseEntity.class);
                            // Only an error_code equal to the string "success" counts as success;
                            // writing the literal first keeps a missing code from throwing.
                            if ("success".equals(responseEntity.getError_code())) {
                                viewInterface.beansCostSuccess();
                            } else {
                                viewInterface.beansCostFail(responseEntity.getError_msg());
                            }
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (viewInterface!=null) {
                            viewInterface.beansCostFail(msg);
                        }
                    }
                });
    }

    /**
     * Builds the JSON for beansCost: the type plus the same app, version, token, language, time
     * zone and user fields that the diary requests carry.
     */
    private String getJson(String type){
        EntityReqGreenBean greenBean=new EntityReqGreenBean();
        greenBean.setType(type);
        greenBean.setAppId( "YOUR_APP_ID");
        greenBean.setSecret( "YOUR_APP_SECRET");
        greenBean.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        greenBean.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        greenBean.setLang(SystemInfoUtils.getSystemLanguage());
        greenBean.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        greenBean.setUser_id( MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(greenBean);
    }
}
