/*
 * Sends reminder create-or-update and delete requests and reports each outcome to the view passed
 * to the constructor. clockCreate serializes a request entity the caller has already filled and
 * posts it to the path the caller chooses. clockDestroy instead builds its own body from the
 * common fields plus flower and reminder ids and posts to the fixed destroy path. Replies are
 * parsed with Gson, and a parse error, a transport failure or a successful reply each ends in one
 * call to the view's matching result method.
 */
package com.prirolor.greenFinger.main.garden.daily.add;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockCreateOrUpdateRequestEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockCreateOrUpdateResponseEntity;
import com.prirolor.greenFinger.main.garden.daily.add.entity.ClockDestroyRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class AddOrEditTaskPresenter implements AddOrEditNotifyTaskContract.PresenterInterface {

    /**
     * View given at construction; every result goes to it.
     */
    private AddOrEditNotifyTaskContract.ViewInterface mViewInterface;

    /**
     * Package-private constructor that registers the presenter with the view at once, so the view
     * can call it straight after creating it.
     */
    AddOrEditTaskPresenter(AddOrEditNotifyTaskContract.ViewInterface mViewInterface) {
        this.mViewInterface = mViewInterface;
        this.mViewInterface.setPresenter(this);
    }

    @Override
    public void clockCreate(String path, final ClockCreateOrUpdateRequestEntity clockCreateOrUpdateRequestEntity) {
        // The caller's entity is sent as is, so it must already hold every field the server needs;
        // nothing is added here.
        MyOkHttpUtils.newInstance().doPost(path, new Gson().toJson(clockCreateOrUpdateRequestEntity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // An empty body gives a null entity and a null error. Malformed JSON is reported
                // to the view as an error.
                ClockCreateOrUpdateResponseEntity clockCreateOrUpdateResponseEntity;
                try {
                    clockCreateOrUpdateResponseEntity = new Gson().fromJson(result, ClockCreateOrUpdateResponseEntity.class);
                } catch (JsonParseException e) {
                    mViewInterface.resultOfClockCreate(null, e.toString());
                    // Returning here keeps the view from getting a second callback with a null
                    // entity and a null error.
                    return;
                }
                mViewInterface.resultOfClockCreate(clockCreateOrUpdateResponseEntity, null);
            }

            @Override
            public void failure(String errorMessage) {
                mViewInterface.resultOfClockCreate(null, errorMessage);
            }
        });
    }

    @Override
    public void clockDestroy(String fid, String cid) {
        // Unlike clockCreate, the path is fixed and the body is built here from fid and cid.
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getClockDestroy(), getClockDestroyJson(fid,cid), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                BaseResponseEntity baseResponseEntity;
                try {
                    baseResponseEntity = new Gson().fromJson(result, BaseResponseEntity.class);
                } catch (JsonParseException e) {
                    // Same handling as clockCreate: malformed JSON reaches the view as the
                    // exception text and stops there.
                    mViewInterface.resultOfClockDestroy(null, e.toString());
                    return;
                }
                mViewInterface.resultOfClockDestroy(baseResponseEntity,null);
            }

            @Override
            public void failure(String errorMessage) {
                mViewInterface.resultOfClockDestroy(null,errorMessage);
            }
        });
    }

    /**
     * Common fields from fixed app id and secret, shared preferences and system info, plus the
     * flower id and reminder id of the reminder to delete.
     */
    private String getClockDestroyJson(String fid, String cid) {
        ClockDestroyRequestEntity clockDestroyRequestEntity = new ClockDestroyRequestEntity();
        clockDestroyRequestEntity.setAppId("YOUR_APP_ID");
        clockDestroyRequestEntity.setSecret("YOUR_APP_SECRET");
        clockDestroyRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        clockDestroyRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        clockDestroyRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        clockDestroyRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        clockDestroyRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        clockDestroyRequestEntity.setFid(fid);
        clockDestroyRequestEntity.setCid(cid);
        return new Gson().toJson(clockDestroyRequestEntity);
    }
}
