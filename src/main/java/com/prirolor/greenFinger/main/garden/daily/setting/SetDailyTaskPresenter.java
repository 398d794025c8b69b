/*
 * Fetches a flower's reminders for the daily settings screen. The constructor registers this
 * presenter with its view. getFlowerNotify then posts a JSON body built by getJson to the
 * clock-flower endpoint and passes the outcome to the view's resultOfSingleNotifyCommit. On
 * success the view gets the Gson-parsed response with a null message; on failure it gets a null
 * entity with the failure message.
 */
package com.prirolor.greenFinger.main.garden.daily.setting;

import com.google.gson.Gson;
import com.prirolor.greenFinger.main.garden.daily.setting.entity.SetDailyRequestEntity;
import com.prirolor.greenFinger.main.garden.daily.setting.entity.SetDailyResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class SetDailyTaskPresenter implements SetDailyTaskContract.PresenterInterface{

    private SetDailyTaskContract.ViewInterface viewInterface;

    SetDailyTaskPresenter(SetDailyTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFlowerNotify(String fid) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockFlowerClocks(),
                getJson(fid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String data) {
                // The response is parsed without checking error_code; the view decides whether it
                // counts as success.
                SetDailyResponseEntity entity = new Gson().fromJson(data, SetDailyResponseEntity.class);
                viewInterface.resultOfSingleNotifyCommit(entity, null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfSingleNotifyCommit(null, message);
            }
        });
    }

    /**
     * 获取花朵通知的请求参数
     * @param fid fid
     * @return json
     */
    private String getJson(String fid){

        SetDailyRequestEntity entity = new SetDailyRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");

        // Client version, token and user id come from shared preferences under the keys
        // version_name, token and user_id, next to the device language and time zone. The flower
        // id is the only field that comes from the caller.
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));

        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        entity.setFid(fid);

        return new Gson().toJson(entity);
    }

}
