/*
 * Pairs the notification settings view with its presenter: the view calls save with a setting key
 * and value and gets the outcome back through resultOfSave.
 */
package com.prirolor.greenFinger.setting.notify;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.setting.notify.entity.NotifyResponseEntity;

/**
 * 开关设置
 */
class NotifyTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfSave(NotifyResponseEntity responseEntity, String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void save(String key, String val);
    }
}
