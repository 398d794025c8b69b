/*
 * Sends the knowledge screen's two requests through the shared HTTP helper and hands each reply
 * back to the view. Each body is a Gson-serialised request entity holding the call's arguments
 * plus app credentials, the app version, token, user id and stored location from shared
 * preferences, and the system language and time zone. A successful reply is parsed into the
 * matching response entity, and a failure is reported as a null entity with the error message.
 * After onDestroy clears the view reference, replies are dropped.
 */
package com.prirolor.greenFinger.knowledge;

import com.google.gson.Gson;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class KnowledgeListPresenter implements KnowledgeContract.PresenterInterface {
    private KnowledgeContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view, so constructing the presenter is enough to connect both
     * sides.
     */
    KnowledgeListPresenter(KnowledgeContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getKnowledgeSubLevel(String id) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getKnowledgeSubLevel(), getJson(id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                // The null check covers replies that arrive after onDestroy; the view switches to
                // the main thread itself.
                if(viewInterface!=null)
                    viewInterface.resultOfGetKnowledgeSubLevel(new Gson().fromJson(resultJson , KnowledgeSubLevelResponseEntity.class),null);
            }

            @Override
            public void failure(String err_msg) {
                if(viewInterface!=null)
                    viewInterface.resultOfGetKnowledgeSubLevel(null,err_msg);
            }
        });
    }

    /**
     * Builds the sub-level request body; only the id comes from the caller, and the other fields
     * come from the app constants, stored preferences and system settings.
     */
    private String getJson(String fid){
        KnowledgeSubLevelRequestEntity entity = new KnowledgeSubLevelRequestEntity();
        entity.setId(fid);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLc_long(MySharedPreferencesUtils.newInstance().getStringValue("location_longitude"));
        entity.setLc_lat(MySharedPreferencesUtils.newInstance().getStringValue("location_latitude"));
        return  new Gson().toJson(entity);
    }

    @Override
    public void getKnowledgeShow(String category_id,String pre_id, String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getKnowledgeShow(), getShowJson(category_id,pre_id,page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                if(viewInterface!=null)
                    viewInterface.resultOfGetKnowledgeShow(new Gson().fromJson(resultJson , KnowledgeShowResponseEntity.class),null);
            }

            @Override
            public void failure(String err_msg) {
                if(viewInterface!=null)
                    viewInterface.resultOfGetKnowledgeShow(null,err_msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Adds the category, page size and cursor to the same common fields as getJson; setPre_id
     * stores into the last_id field, so the cursor is serialised under that field's name.
     */
    private String  getShowJson(String category_id,String pre_id,String page_size){
        KnowledgeShowRequestEntity entity = new KnowledgeShowRequestEntity();
        entity.setCategory_id(category_id);
        entity.setPage_size(page_size);
        entity.setPre_id(pre_id);
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLc_long(MySharedPreferencesUtils.newInstance().getStringValue("location_longitude"));
        entity.setLc_lat(MySharedPreferencesUtils.newInstance().getStringValue("location_latitude"));
        return  new Gson().toJson(entity);
    }

}
