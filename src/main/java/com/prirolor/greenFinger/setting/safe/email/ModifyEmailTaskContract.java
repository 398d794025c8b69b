/*
 * Pairs a presenter that sends a new email address with a view that gets back either the parsed
 * response or an error string.
 */
package com.prirolor.greenFinger.setting.safe.email;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

class ModifyEmailTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void modifyEmail(String new_email);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfModifyEmail(BaseResponseEntity baseResponseEntity, String request_error);
    }
}
