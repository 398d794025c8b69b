/*
 * Pairs the settings view and presenter: the presenter exposes the account-deletion request, and
 * the view receives its response entity or error message.
 */
package com.prirolor.greenFinger.setting;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

class SettingsTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfDeleteAccount(BaseResponseEntity responseEntity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void deleteAccount();
    }
}
