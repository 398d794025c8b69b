/*
 * Sends the flower edit requests to the server and passes each reply back to the view. Each public
 * method builds a request body from its arguments plus common fields read from shared preferences
 * and system info (token, user id, version name, language, time zone). It sends that body through
 * MyOkHttpUtils and hands the outcome to the matching view callback. On success the reply is
 * parsed with Gson and the message is null; on failure the entity is null and the message is set,
 * so views must check the entity for null first. The view is the only state held.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.RequestFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.info.edit.entity.ModifyFlowerEnvPlanting;
import com.prirolor.greenFinger.main.garden.flower.info.edit.entity.ModifyName;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerExperienceEditTaskPresenter implements FlowerExperienceEditTaskContract.PresenterInterface {

    /**
     * Receives every result callback; it is set once in the constructor and never replaced.
     */
    private FlowerExperienceEditTaskContract.ViewInterface viewInterface;

    public FlowerExperienceEditTaskPresenter(FlowerExperienceEditTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;

        // Registers this presenter with the view, so building a presenter is enough to wire the
        // view to it, and the caller need not keep the new object.
        viewInterface.setPresenter(this);
    }

    @Override
    public void uploadFlowerBg(File file,String fid) {
        // The file is always sent as a JPEG part; the type is fixed here and not taken from the
        // file itself.
        MediaType mediaType = MediaType.parse("image/jpeg");
        RequestBody requestBody = RequestBody.create(mediaType,file);
        // The upload goes as a multipart form, not JSON: the common fields and fid are plain text
        // parts, and the image travels in the flower_cover part under the name flower_cover.jpg.
        MultipartBody requestBodyJson = new MultipartBody.Builder()
                .addFormDataPart("token", MySharedPreferencesUtils.newInstance().getStringValue("token"))
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("lang", SystemInfoUtils.getSystemLanguage())
                .addFormDataPart("secret", "YOUR_APP_SECRET")
                .addFormDataPart("lc_v", MySharedPreferencesUtils.newInstance().getStringValue("version_name"))
                .addFormDataPart("time_zone", SystemInfoUtils.getCurrentTimeZone())
                .addFormDataPart("user_id", MySharedPreferencesUtils.newInstance().getStringValue("user_id"))
                .addFormDataPart("fid", fid)
                .setType(MultipartBody.FORM)
                .addFormDataPart("flower_cover","flower_cover.jpg",requestBody)
                .build();
        MyOkHttpUtils.newInstance().doUpload(ServerInterface.getFlowerModifyCover(),requestBodyJson,new MyOkHttpUtils.OnOkHttpResponseListener() {

            @Override
            public void success(String resultJson) {
                viewInterface.resultOfUploadFlowerBg(new Gson().fromJson(resultJson,BaseResponseEntity.class),null);
            }

            @Override
            public void failure(String message) {
                // A null entity marks the failure path; the message is passed on as MyOkHttpUtils
                // gave it.
                viewInterface.resultOfUploadFlowerBg(null, message);
            }
        });
    }

    @Override
    public void modifyName(String fid, String name) {
        // The body is built before the post starts, so preference values such as the token are
        // read at call time.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUpdateName(),getModifyNameJson(fid,name),new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfModifyName(new Gson().fromJson(resultJson,BaseResponseEntity.class),null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfModifyName(null, message);
            }
        });
    }

    /**
     * Builds the name-change body by filling a ModifyName entity and serializing it with Gson, so
     * the JSON keys follow that entity's field names.
     */
    private String getModifyNameJson(String fid,String name){
        ModifyName modifyName = new ModifyName();
        modifyName.setAppId("YOUR_APP_ID");
        modifyName.setSecret("YOUR_APP_SECRET");
        modifyName.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        modifyName.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        modifyName.setLang(SystemInfoUtils.getSystemLanguage());
        modifyName.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        modifyName.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        modifyName.setFid(fid);
        modifyName.setName(name);
        return new Gson().toJson(modifyName);
    }

    @Override
    public void modifyEnvType(String fid, String envType) {
        // Environment and planting type share one endpoint. Passing null for planting type leaves
        // only env_type in the body, because Gson skips null fields by default.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUpdateEnvPlanting(),getModifyEnvAnPlantingJson(fid,envType,null),new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfModifyEnvType(new Gson().fromJson(resultJson,BaseResponseEntity.class),null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfModifyEnvType(null, message);
            }
        });
    }

    @Override
    public void modifyPlantingType(String fid, String plantingType) {
        // Mirror of modifyEnvType: here env type is null, so only planting_type reaches the shared
        // endpoint.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUpdateEnvPlanting(),getModifyEnvAnPlantingJson(fid,null,plantingType),new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfModifyPlantingType(new Gson().fromJson(resultJson,BaseResponseEntity.class),null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfModifyPlantingType(null, message);
            }
        });
    }

    /**
     * Body builder shared by the env and planting edits; in the two callers shown, exactly one of
     * envType and plantingType is non-null.
     */
    private String getModifyEnvAnPlantingJson(String fid,String envType,String plantingType){
        ModifyFlowerEnvPlanting modifyFlowerEnvPlanting = new ModifyFlowerEnvPlanting();
        modifyFlowerEnvPlanting.setAppId("YOUR_APP_ID");
        modifyFlowerEnvPlanting.setSecret("YOUR_APP_SECRET");
        modifyFlowerEnvPlanting.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        modifyFlowerEnvPlanting.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        modifyFlowerEnvPlanting.setLang(SystemInfoUtils.getSystemLanguage());
        modifyFlowerEnvPlanting.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        modifyFlowerEnvPlanting.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        modifyFlowerEnvPlanting.setFid(fid);
        modifyFlowerEnvPlanting.setEnv_type(envType);
        modifyFlowerEnvPlanting.setPlanting_type(plantingType);
        return new Gson().toJson(modifyFlowerEnvPlanting);
    }

    /**
     * type is not sent to the server; it is only carried through to resultOfModifyExp, and it is
     * final so the anonymous listener can capture it.
     */
    @Override
    public void modifyExp(String fid, String exp_id,String exp_id_1, String content, String content_1,final String type) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerUpdateExperience(),getModifyExpJson(fid,exp_id,exp_id_1,content,content_1),new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfModifyExp(new Gson().fromJson(resultJson, BaseResponseEntity.class), null, type);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfModifyExp(null, message, type);
            }
        });
    }

    /**
     * Built by hand with org.json. It holds two parallel arrays, one of ids and one of contents,
     * and unlike the other bodies it has no time_zone field.
     */
    private String getModifyExpJson(String fid,String exp_id,String exp_id_1,String content,String content_1){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId","YOUR_APP_ID");
            jsonObject.put("secret","YOUR_APP_SECRET");
            jsonObject.put("lc_v",MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
            jsonObject.put("user_id",MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
            jsonObject.put("token",MySharedPreferencesUtils.newInstance().getStringValue("token"));
            jsonObject.put("fid",fid);
            jsonObject.put("lang",SystemInfoUtils.getSystemLanguage());

            // The first id is always added and the second only when it is not null, so a request
            // edits one or two experiences. For example, exp_id "7" with exp_id_1 null gives
            // ["7"], and "7" with "8" gives ["7","8"].
            JSONArray exp_id_arr = new JSONArray();
            exp_id_arr.put(exp_id);
            if (exp_id_1!=null){
                exp_id_arr.put(exp_id_1);
            }
            // Filled by the same rule as the id array but checked on its own, so the two arrays
            // line up only when exp_id_1 and content_1 are both null or both set.
            JSONArray content_arr = new JSONArray();
            content_arr.put(content);
            if (content_1!=null){
                content_arr.put(content_1);
            }
            jsonObject.put("exp_id_arr",exp_id_arr);
            jsonObject.put("content_arr",content_arr);

        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and the body keeps whatever keys were
            // put before the failure.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void getFlowerExperience(String uid,String fid) {
        // Unlike the other requests, the reply here is parsed as ResponseFlowerExperience rather
        // than as the base entity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getFlowerExperienceList(),getFlowerExperienceJson(uid,fid),new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetFlowerExperience(new Gson().fromJson(resultJson,ResponseFlowerExperience.class),null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetFlowerExperience(null, message);
            }
        });
    }

    /**
     * The body holds the caller's uid as well as the user_id read from preferences, so the two
     * values can differ.
     */
    private String getFlowerExperienceJson(String uid,String fid){
        RequestFlowerExperience requestFlowerExperience = new RequestFlowerExperience();
        requestFlowerExperience.setAppId("YOUR_APP_ID");
        requestFlowerExperience.setSecret("YOUR_APP_SECRET");
        requestFlowerExperience.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestFlowerExperience.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestFlowerExperience.setLang(SystemInfoUtils.getSystemLanguage());
        requestFlowerExperience.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestFlowerExperience.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestFlowerExperience.setUid(uid);
        requestFlowerExperience.setFid(fid);
        return new Gson().toJson(requestFlowerExperience);
    }
}
