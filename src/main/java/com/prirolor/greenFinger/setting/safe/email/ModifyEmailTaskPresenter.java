/*
 * Sends a new email address to the server and returns the outcome to the view. getRequestJson
 * builds a JSON body from values read from shared preferences at call time (version name, token,
 * user id), the system language and time zone, and the new address. MyOkHttpUtils posts it to the
 * update-email endpoint. A success result is parsed with Gson into BaseResponseEntity and passed
 * on with a null error. A failure passes a null entity with the error text, so the view can tell
 * the two paths apart by the null.
 */
package com.prirolor.greenFinger.setting.safe.email;

import com.google.gson.Gson;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.setting.safe.email.entity.CheckEmailRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class ModifyEmailTaskPresenter implements ModifyEmailTaskContract.PresenterInterface {

    private ModifyEmailTaskContract.ViewInterface viewInterface;

    ModifyEmailTaskPresenter(ModifyEmailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering with the view here is the only wiring needed; the activity does nothing more
        // than construct this object.
        viewInterface.setPresenter(this);
    }

    @Override
    public void modifyEmail(String new_email) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUsersUpdateEmail(), getRequestJson(new_email), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                BaseResponseEntity baseResponseEntity = gson.fromJson(result, BaseResponseEntity.class);
                // A null error string marks this path. The view still decides between success and
                // rejection from the entity's error code.
                viewInterface.resultOfModifyEmail(baseResponseEntity, null);
            }

            @Override
            public void failure(String error) {
                viewInterface.resultOfModifyEmail(null, error);
            }
        });
    }

    /**
     * The body reuses CheckEmailRequestEntity with the email field set, and Gson serialises it by
     * field name. Because the token and user id are read on each call, a token saved elsewhere
     * after login is picked up without rebuilding the presenter.
     */
    private String getRequestJson(String new_email) {
        CheckEmailRequestEntity checkEmailRequestEntity = new CheckEmailRequestEntity();
        checkEmailRequestEntity.setAppId("YOUR_APP_ID");
        checkEmailRequestEntity.setSecret("YOUR_APP_SECRET");
        checkEmailRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        checkEmailRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        checkEmailRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        checkEmailRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        checkEmailRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        checkEmailRequestEntity.setEmail(new_email);

        Gson gson = new Gson();
        return gson.toJson(checkEmailRequestEntity);
    }
}
