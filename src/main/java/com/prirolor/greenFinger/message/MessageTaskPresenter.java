/*
 * Sends the message screen's requests as JSON POSTs through MyOkHttpUtils and passes each reply to
 * the matching view callback. getMessage fetches a page of messages, three calls post to the like,
 * fans and notify read endpoints, and clearMessageCount posts to the clear-count endpoint. Request
 * bodies are built with Gson from values in shared preferences (token, user id, version name) and
 * from system info. On success the reply string is parsed into the callback's entity type; on
 * failure the entity is null and only the message is passed.
 */
package com.prirolor.greenFinger.message;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.message.entity.MessageRequestEntity;
import com.prirolor.greenFinger.message.entity.MessageResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class MessageTaskPresenter implements MessageTaskContract.PresenterInterface {

    private MessageTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view during construction, so the view must be able to accept
     * setPresenter before this constructor returns.
     */
    public MessageTaskPresenter(MessageTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    //得到消息
    @Override
    public void getMessage(String pre_id, String last_id) {
        // Gson parses the reply inside the success callback, so a reply that is not valid JSON for
        // MessageResponseEntity makes fromJson throw there rather than reach failure.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeDefList(), getRequestJson(pre_id, last_id), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfGetMessage(new Gson().fromJson(resultJson, MessageResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfGetMessage(null, message);
            }
        });
    }

    //读喜欢
    @Override
    public void readLike() {
        // The read calls share getReadJson and differ only in endpoint and in which view callback
        // they report to.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeReadLike(), getReadJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfReadLike(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfReadLike(null, message);
            }
        });
    }

    //读粉丝
    @Override
    public void readFans() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeReadFans(), getReadJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfReadFans(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfReadFans(null, message);
            }
        });
    }

    //读通知
    @Override
    public void readNotify() {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeReadNotify(), getReadJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfReadNotify(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfReadNotify(null, message);
            }
        });
    }

    /**
     * Builds the message page request. Null ids are left unset, so a call with both ids null sends
     * neither id. Page size is always "20". Token, user id and version name are read from shared
     * preferences on each call, so a change in stored login is used by the next request.
     */
    private String getRequestJson(String pre_id, String last_id) {
        MessageRequestEntity entity = new MessageRequestEntity();
        if (pre_id != null) {
            entity.setPre_id(pre_id);
        }
        if (last_id != null) {
            entity.setLast_id(last_id);
        }
        entity.setPage_size("20");
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        // Only this request carries the time zone; the read and clear-count bodies omit it.
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        return new Gson().toJson(entity);
    }

    /**
     * Body shared by the three read calls: the same identity fields as the message request,
     * without ids, page size or time zone.
     */
    private String getReadJson() {
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        return new Gson().toJson(entity);
    }

    @Override
    public void clearMessageCount() {
        // Reports to resultOfClearMessageCount, with the parsed entity or the failure message,
        // exactly like the other requests.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeClearMessageCount(), getClearMessageCountRequestJson(), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String resultJson) {
                viewInterface.resultOfClearMessageCount(new Gson().fromJson(resultJson, BaseResponseEntity.class), null);
            }

            @Override
            public void failure(String message) {
                viewInterface.resultOfClearMessageCount(null, message);
            }
        });
    }

    /**
     * Same as getReadJson except that it carries no lc_v version field.
     */
    private String getClearMessageCountRequestJson() {
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_SECRET");
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());

        return new Gson().toJson(entity);
    }
}
