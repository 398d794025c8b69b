/*
 * Sends the daily schedule's three server requests and hands each reply back to the view given at
 * construction. Each public method builds a JSON body from a request entity, posts it through
 * MyOkHttpUtils to a path from ServerInterface and, in the listener, parses the reply with Gson
 * into the matching response type. Success calls the view with the entity and a null error;
 * failure calls the same view method with a null entity and the error text, so the view tells the
 * cases apart by which argument is null. All three bodies carry the same common fields, read at
 * the moment of the call.
 */
package com.prirolor.greenFinger.main.garden.daily;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.RangeDateNotifyRequestEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.RangeDateNotifyResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.entity.SingleNotifyCommitRequestEntity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class DailyTaskPresenter implements DailyTaskContract.PresenterInterface {

    /**
     * View that receives every result; set once in the constructor.
     */
    private DailyTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once, so the view holds its presenter from construction
     * on.
     */
    public DailyTaskPresenter(DailyTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getReminds() {
        // The body carries only the common fields; the reply is parsed as a NotifyEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockClockList(), getRemindsRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Gson returns null for an empty body, so the view can get a null entity together
                // with a null error.
                NotifyEntity notifyEntity = new Gson().fromJson(result, NotifyEntity.class);
                viewInterface.resultOfGetReminds(notifyEntity, null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfGetReminds(null, errorMessage);
            }
        });
    }

    @Override
    public void singleNotifyCommit(String fid, String cid, String type, String done_time) {
        // Marks one reminder done: flower id, reminder id, type and done time are added to the
        // common fields, and the reply is read only as a BaseResponseEntity.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockDoneItem(), getJson(fid, cid, type, done_time), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                BaseResponseEntity singleNotifyCommitResponseEntity = gson.fromJson(result, BaseResponseEntity.class);
                viewInterface.resultOfSingleNotifyCommit(singleNotifyCommitResponseEntity, null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfSingleNotifyCommit(null, errorMessage);
            }
        });
    }

    @Override
    public void getClockHistoryPeriod(String start_time, String end_time, String page, String page_size) {
        // Asks for clock history between start_time and end_time one page at a time; the caller
        // chooses the page and page size.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockClockHistoryPeriod(), getClockHistory(start_time, end_time, page, page_size), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                RangeDateNotifyResponseEntity rangeDateNotifyResponseEntity = new Gson().fromJson(result, RangeDateNotifyResponseEntity.class);
                viewInterface.resultOfGetClockHistoryPeriod(rangeDateNotifyResponseEntity, null);
            }

            @Override
            public void failure(String errorMessage) {
                viewInterface.resultOfGetClockHistoryPeriod(null, errorMessage);
            }
        });
    }

    /**
     * 从缓存拿取数据，并做成request的json数据
     *
     * @param fid       花id
     * @param cid       花的该条提醒子id
     * @param type      类型
     * @param done_time 完成时间
     * @return json jsonString 请求发送的json字符串
     */
    private String getJson(String fid, String cid, String type, String done_time) {
        SingleNotifyCommitRequestEntity singleNotifyCommitRequestEntity = new SingleNotifyCommitRequestEntity();
        singleNotifyCommitRequestEntity.setAppId("YOUR_APP_ID");
        singleNotifyCommitRequestEntity.setSecret("YOUR_APP_SECRET");
        // Version name, token and user id are read from shared preferences on every call, so a
        // value changed there is used by the next request.
        singleNotifyCommitRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        singleNotifyCommitRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        // Language and time zone come from the device at call time, not from a stored setting.
        singleNotifyCommitRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        singleNotifyCommitRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        singleNotifyCommitRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        singleNotifyCommitRequestEntity.setFid(fid);
        singleNotifyCommitRequestEntity.setCid(cid);
        singleNotifyCommitRequestEntity.setType(type);
        singleNotifyCommitRequestEntity.setDone_time(done_time);
        // The reminder-specific fields follow the common ones in the same entity, so the server
        // gets one flat JSON object.
        return new Gson().toJson(singleNotifyCommitRequestEntity);
    }

    /**
     * 从缓存拿取数据，并做成request的json数据
     */
    private String getRemindsRequestJson() {
        // Same common fields as getJson without any reminder-specific ones; this is the whole body
        // of getReminds.
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setAppId("YOUR_APP_ID");
        baseRequestEntity.setSecret("YOUR_APP_SECRET");
        baseRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        baseRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        baseRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        baseRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        baseRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(baseRequestEntity);
    }

    /**
     * Builds the history request body: the common fields plus the date range and paging values.
     */
    private String getClockHistory(String start_time, String end_time, String page, String page_size) {
        RangeDateNotifyRequestEntity rangeDateNotifyRequestEntity = new RangeDateNotifyRequestEntity();
        rangeDateNotifyRequestEntity.setAppId("YOUR_APP_ID");
        rangeDateNotifyRequestEntity.setSecret("YOUR_APP_SECRET");
        rangeDateNotifyRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        rangeDateNotifyRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        rangeDateNotifyRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        rangeDateNotifyRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        rangeDateNotifyRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // Values are forwarded as given; nothing here checks that start precedes end or that page
        // and page size are numbers.
        rangeDateNotifyRequestEntity.setStart_time(start_time);
        rangeDateNotifyRequestEntity.setEnd_time(end_time);
        rangeDateNotifyRequestEntity.setPage(page);
        rangeDateNotifyRequestEntity.setPage_size(page_size);
        return new Gson().toJson(rangeDateNotifyRequestEntity);
    }
}
