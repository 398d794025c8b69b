package com.prirolor.greenFinger.forwarding;

import com.google.gson.Gson;
import com.prirolor.greenFinger.forwarding.entity.ForwardRequestEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class ForwardingTaskPresenter implements ForwardingTaskContract.PresenterInterface {
    private ForwardingTaskContract.ViewInterface viewInterface;

    ForwardingTaskPresenter(ForwardingTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void forward(String id, String content) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getStatusesForward(), getForwardJson(id, content), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                viewInterface.resultOfForward(new Gson().fromJson(result, PublishSaveContentResponse.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfForward(null, message);
            }
        });
    }

    private String getForwardJson(String id, String content) {
        ForwardRequestEntity entity = new ForwardRequestEntity();
        entity.setId(id);
        entity.setContent(content);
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
