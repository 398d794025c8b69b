package com.prirolor.greenFinger.personal.account.gender;

import com.google.gson.Gson;
import com.prirolor.greenFinger.personal.account.gender.entity.request.ModifyGenderActivityRequestEntity;
import com.prirolor.greenFinger.personal.account.gender.entity.response.ModifyGenderActivityResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * Posts the new gender to the server and passes the outcome back to the view.
 */
public class ModifyGenderActivityTaskPresenter implements ModifyGenderActivityTaskContract.PresenterInterface {
    private ModifyGenderActivityTaskContract.ViewInterface mViewInterface;

    /**
     * Registers itself on the view through setPresenter, so the caller does not need to keep this
     * instance.
     */
    public ModifyGenderActivityTaskPresenter(ModifyGenderActivityTaskContract.ViewInterface viewInterface) {
        this.mViewInterface = viewInterface;

        this.mViewInterface.setPresenter(this);
    }

    /**
     * 修改个人资料中的性别
     *
     * @param gender 楼主的新性别
     */
    @Override
    public void modifyGender(final String gender) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUpdateGenderUrl(), getRequestJson(gender), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(final String result) {
                ModifyGenderActivityResponseEntity responseEntity = new Gson().fromJson(result, ModifyGenderActivityResponseEntity.class);//gender接口
                // The stored "gender" is updated only when the server reports success. After a
                // rejection the screen opens next time with the old value.
                if (responseEntity.getError_code().equals("success")) {
                    MySharedPreferencesUtils.newInstance().putStringValue("gender", gender);
                }
                // message is always null on this path. The view tells success from a server error
                // by error_code.
                mViewInterface.modifyGenderResult(responseEntity, null);
            }

            @Override
            public void failure(String message) {
                // A null entity signals a transport failure to the view.
                mViewInterface.modifyGenderResult(null, message);
            }
        });
    }

    /**
     * The body carries the gender, the system language, and the version, token and user id read
     * from preferences at send time.
     */
    private String getRequestJson(String gender) {
        ModifyGenderActivityRequestEntity requestEntity = new ModifyGenderActivityRequestEntity();
        requestEntity.setGender(gender);
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(requestEntity);
    }
}
