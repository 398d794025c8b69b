package com.prirolor.greenFinger.personal.account.nickname;

import com.google.gson.Gson;
import com.prirolor.greenFinger.personal.account.nickname.entity.request.ModifyNicknameRequestEntity;
import com.prirolor.greenFinger.personal.account.nickname.entity.response.ModifyNicknameResponseEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * Posts the new nickname to the server and passes the outcome back to the view.
 */
public class ModifyNicknameActivityTaskPresenter implements ModifyNicknameActivityTaskContract.PresenterInterface {
    private ModifyNicknameActivityTaskContract.ViewInterface mViewInterface;

    /**
     * Registers itself on the view through setPresenter, so the caller does not need to keep this
     * instance.
     */
    public ModifyNicknameActivityTaskPresenter(ModifyNicknameActivityTaskContract.ViewInterface viewInterface) {
        this.mViewInterface = viewInterface;

        this.mViewInterface.setPresenter(this);
    }

    /**
     * 修改个人资料中的昵称
     *
     * @param nickname 楼主新的昵称
     */
    @Override
    public void modifyNickname(final String nickname) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUpdateUsernameUrl(), getRequestJson(nickname), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(final String result) {
                ModifyNicknameResponseEntity responseEntity = new Gson().fromJson(result, ModifyNicknameResponseEntity.class);
                // The stored "user_name" changes only on success. The nickname screen reads it as
                // its hint the next time it opens.
                if (responseEntity.getError_code().equals("success")) {
                    MySharedPreferencesUtils.newInstance().putStringValue("user_name", nickname);
                }
                // message is always null here. The view checks error_code to tell success from
                // rejection.
                mViewInterface.modifyNicknameResult(responseEntity, null);
            }

            @Override
            public void failure(String message) {
                mViewInterface.modifyNicknameResult(null, message);
            }
        });
    }

    /**
     * The body carries the nickname, the system language, and the version, token and user id read
     * from preferences at send time.
     */
    private String getRequestJson(String nickname) {
        ModifyNicknameRequestEntity requestEntity = new ModifyNicknameRequestEntity();
        requestEntity.setUser_name(nickname);
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));

        return new Gson().toJson(requestEntity);
    }
}
