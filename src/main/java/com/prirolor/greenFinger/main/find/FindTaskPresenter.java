/*
 * Fetches the discovery feed from the server and turns the reply into a DiscoveryResponseEntity
 * for the view. The constructor registers itself with the view, and the view then calls
 * getDiscovery. getDiscovery posts a JSON body built by getJson from stored preferences and system
 * info. A successful reply goes through json2JavaBean; a failure passes a null entity and the
 * error text. Both paths end in resultOfGetDiscovery, so the view handles results in that one
 * method.
 */
package com.prirolor.greenFinger.main.find;

import com.google.gson.Gson;
import com.prirolor.greenFinger.main.discovery.entity.BannerEntity;
import com.prirolor.greenFinger.main.discovery.entity.DiaryEntity;
import com.prirolor.greenFinger.main.discovery.entity.DiscoveryRequestEntity;
import com.prirolor.greenFinger.main.discovery.entity.DiscoveryResponseEntity;
import com.prirolor.greenFinger.main.find.entity.KnowledgeTypeEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindTaskPresenter implements FindTaskContract.PresenterInterface {


    private FindTaskContract.ViewInterface viewInterface;

    public FindTaskPresenter(FindTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here lets the view call getDiscovery as soon as the presenter has been
        // constructed.
        viewInterface.setPresenter(this);
    }

    @Override
    public void getDiscovery(String page_size) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getEliteDiscovery(), getJson(page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String msg) {
                json2JavaBean(msg);
            }

            @Override
            public void failure(String error) {
                // A null entity marks a failed request, so the view must check for it before
                // reading any fields.
                viewInterface.resultOfGetDiscovery(null, error);
            }
        });
    }

    /**
     * 封装json字符串
     */
    private String getJson(String page_size) {
        DiscoveryRequestEntity discoveryRequestEntity = new DiscoveryRequestEntity();
        discoveryRequestEntity.setPage_size(page_size);
        // A fixed app id and secret go into every request body, next to the per-user values read
        // from shared preferences below.
        discoveryRequestEntity.setAppId("YOUR_APP_ID");

        discoveryRequestEntity.setSecret("YOUR_APP_SECRET");
        discoveryRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        discoveryRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        discoveryRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        discoveryRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        discoveryRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        discoveryRequestEntity.setLc_long(MySharedPreferencesUtils.newInstance().getStringValue("location_longitude"));
        discoveryRequestEntity.setLc_lat(MySharedPreferencesUtils.newInstance().getStringValue("location_latitude"));
        Gson gson = new Gson();
        // Gson turns the entity's fields into JSON keys, so renaming a field changes what the
        // server receives.
        String json = gson.toJson(discoveryRequestEntity);
        return json;
    }

    /**
     * 将json字符串转为实体类
     */
    private void json2JavaBean(String json) {
        Gson gson = new Gson();

        // The list is created and attached before parsing starts, so even if parsing fails at once
        // the view gets an entity with a non-null, possibly empty, list.
        DiscoveryResponseEntity discoveryResponseEntity = new DiscoveryResponseEntity();
        ArrayList<DiscoveryResponseEntity.Type> objects = new ArrayList<>();
        discoveryResponseEntity.setList(objects);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString and getJSONArray throw when a key is missing, which jumps to the catch and
            // leaves every later field unset.
            discoveryResponseEntity.setError_code(jsonObject.getString("error_code"));
            discoveryResponseEntity.setError_msg(jsonObject.getString("error_msg"));
            discoveryResponseEntity.setVersion(jsonObject.getString("version"));
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Every element adds a Type summary, but only the three known type constants also
                // get a full entity parsed. If two elements share a type, the later one replaces
                // the earlier one through the setter.
                int type = jsonObject1.getInt("type");
                DiscoveryResponseEntity.Type type1 = new DiscoveryResponseEntity.Type();
                type1.setType(type);
                type1.setTitle(jsonObject1.getString("title"));
                type1.setAll_num(jsonObject1.getInt("all_num"));
                discoveryResponseEntity.getList().add(type1);
                if (Constants.DISCOVERY_ACTIVITY == type) {
                    // The element is turned back into a string so that Gson can map all its fields
                    // into the typed entity.
                    BannerEntity bannerEntity = gson.fromJson(jsonObject1.toString(), BannerEntity.class);
                    discoveryResponseEntity.setBannerEntity(bannerEntity);
                } else if (Constants.DISCOVERY_KNOWLEDGE_TYPE == type) {
                    KnowledgeTypeEntity knowledgeType = gson.fromJson(jsonObject1.toString(), KnowledgeTypeEntity.class);
                    discoveryResponseEntity.setKnowledgeTypeEntity(knowledgeType);
                } else if (Constants.DISCOVERY_DIARY == type) {
                    DiaryEntity diaryEntity = new Gson().fromJson(jsonObject1.toString(), DiaryEntity.class);
                    discoveryResponseEntity.setDiaryEntity(diaryEntity);
                }
            }
        } catch (Exception e) {
            // 解析失败时仍返回已解析的部分
        }
        // Reached after both full and broken parses, and the error is always null here, so a bad
        // reply shows up as a partial entity. For example, if the second list element has no
        // "title", the list holds only the first Type, and only the first element's sub-entity is
        // set.
        viewInterface.resultOfGetDiscovery(discoveryResponseEntity, null);
    }
}
