/*
 * Pairs the phone-number screen with its presenter: the view receives its presenter and a result
 * callback, and the presenter exposes one call that submits a number.
 */
package com.prirolor.greenFinger.personal.account.phone;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.personal.account.phone.response.ModifyPhoneNumResponseEntity;

public class ModifyPhoneNumActivityTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void modifyPhoneNumResult(ModifyPhoneNumResponseEntity responseEntity, String message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void modifyPhoneNum(String phoneNum);
    }
}
