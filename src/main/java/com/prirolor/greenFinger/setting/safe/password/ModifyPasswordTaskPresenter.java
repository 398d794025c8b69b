/*
 * Sends a password change to the server. getRequestJson assembles the session fields from shared
 * preferences, the system language and time zone, the stored hash as the old password, and the
 * caller's new hash. It posts the JSON to the update-password endpoint through MyOkHttpUtils. A
 * success is parsed by Gson into ModifyPasswordResponseEntity and passed to the view with a null
 * error; a failure passes a null entity with the error text. The constructor registers this object
 * with the view.
 */
package com.prirolor.greenFinger.setting.safe.password;

import com.google.gson.Gson;
import com.prirolor.greenFinger.setting.safe.password.entity.ModifyPasswordRequestEntity;
import com.prirolor.greenFinger.setting.safe.password.entity.ModifyPasswordResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class ModifyPasswordTaskPresenter implements ModifyPasswordTaskContract.PresenterInterface {

    private ModifyPasswordTaskContract.ViewInterface viewInterface;

    ModifyPasswordTaskPresenter(ModifyPasswordTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void modifyPassword(String user_pw) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUsersUpdatePassword(), getRequestJson(user_pw), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                ModifyPasswordResponseEntity modifyPasswordResponseEntity = gson.fromJson(result, ModifyPasswordResponseEntity.class);
                // The view, not this class, checks the error code and saves the returned token.
                viewInterface.resultOfModifyPassword(modifyPasswordResponseEntity, null);
            }

            @Override
            public void failure(String error) {
                viewInterface.resultOfModifyPassword(null, error);
            }
        });
    }

    private String getRequestJson(String user_pw) {
        ModifyPasswordRequestEntity modifyPasswordRequestEntity = new ModifyPasswordRequestEntity();
        modifyPasswordRequestEntity.setAppId("YOUR_APP_ID");
        modifyPasswordRequestEntity.setSecret("YOUR_APP_SECRET");
        modifyPasswordRequestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        modifyPasswordRequestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        modifyPasswordRequestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        modifyPasswordRequestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        modifyPasswordRequestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        // The old password is not typed by the user. It is whatever hash is stored under "md_p",
        // which ModifyPasswordActivity overwrites after each successful change.
        modifyPasswordRequestEntity.setOld_pw(MySharedPreferencesUtils.newInstance().getStringValue("md_p"));
        // user_pw is already an MD5 hash from the activity, so it is sent unchanged.
        modifyPasswordRequestEntity.setUser_pw(user_pw);

        Gson gson = new Gson();
        return gson.toJson(modifyPasswordRequestEntity);
    }
}
