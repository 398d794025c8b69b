/*
 * Pairs the account security view with its presenter: the view calls checkEmail and receives the
 * server response or an error message through resultOfCheckEmail.
 */
package com.prirolor.greenFinger.setting.safe;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

class AccountSafeTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfCheckEmail(BaseResponseEntity responseEntity, String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void checkEmail();
    }
}
