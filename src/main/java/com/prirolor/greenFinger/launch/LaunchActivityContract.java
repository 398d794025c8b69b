/*
 * Defines the launch screen's view–presenter pair: the presenter exposes four server requests
 * (public config, token check, reminds, user settings), and the view gets each outcome through a
 * matching result callback that carries a response entity and an error message.
 */
package com.prirolor.greenFinger.launch;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.EntityResponseCheckToken;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;

class LaunchActivityContract {
    /**
     * setPresenter comes from BaseViewInterface; LaunchActivityPresenter's constructor calls it,
     * so the view holds its presenter from the moment the presenter exists.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        //获取服务端配置结果
        void resultOfGetPublicConfig(PublicConfigResponseEntity result, String errorMsg);

        //check token
        void resultOfCheckToken(EntityResponseCheckToken result, String errorMsg);

        //获取提醒
        void resultOfGetReminds(NotifyEntity result, String errorMsg);

        //获取用户设置信息
        void resultOfGetUserSetting(UserSettingResponse result, String errorMsg);
    }

    interface PresenterInterface extends BasePresenterInterface {
        //获取公用配置
        void getPublicConfig();

        //检查token
        void checkToken();

        //获取提醒
        void getReminds();

        //获取用户设置信息
        void getUserSetting();
    }
}
