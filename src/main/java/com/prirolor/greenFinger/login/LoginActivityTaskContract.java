/*
 * Pairs the login screen's view and presenter. Each presenter method starts one request, and its
 * outcome comes back through the matching view callback. LoginActivity treats a null response
 * entity in any callback as a server error.
 */
package com.prirolor.greenFinger.login;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.launch.PublicConfigResponseEntity;
import com.prirolor.greenFinger.login.entity.response.GetWechatTokenResponseEntity;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;

class LoginActivityTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetWeChatToken(GetWechatTokenResponseEntity responseEntity);

        /**
         * On failure, message is either a code such as "041", which LoginActivity handles
         * specially, or text that it shows as a toast.
         */
        void loginResult(final boolean result, final String message);

        void resultOfGetPublicConfig(final PublicConfigResponseEntity responseEntity, String message);

        void resultOfGetReminds(final NotifyEntity responseEntity, String message);

        void resultOfGetUserSetting(final UserSettingResponse responseEntity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * Takes the complete token URL built by the caller; the result arrives in
         * resultOfGetWeChatToken.
         */
        void getWeChatToken(String urlString);

        /**
         * The location may be null; LoginActivity passes null when it lacks location permission.
         */
        void doLogin(final String emailString, final String passwordString, LocationEntity locationString);

        void weiboLogin(final String weiboAccessToken, final String weiboUid, LocationEntity locationString);

        void weChatLogin(final String weChatAccessToken, final String weChatOpenId, LocationEntity locationString);

        void facebookLogin(final String facebookToken, LocationEntity locationString);

        void googleLogin(final String googleToken, LocationEntity locationString);

        /**
         * LoginActivity calls getPublicConfig, getUserSetting and getReminds in that order, each
         * started from the previous step's success callback.
         */
        void getPublicConfig();

        void getUserSetting();

        void getReminds();
    }
}
