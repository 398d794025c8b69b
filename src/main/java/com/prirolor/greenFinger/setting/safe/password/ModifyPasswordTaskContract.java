/*
 * Pairs a presenter that submits an already hashed new password with a view that gets back either
 * the parsed response, which carries a token, or an error string.
 */
package com.prirolor.greenFinger.setting.safe.password;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.setting.safe.password.entity.ModifyPasswordResponseEntity;

class ModifyPasswordTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void modifyPassword(String user_pw);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfModifyPassword(ModifyPasswordResponseEntity modifyPasswordResponseEntity, String request_error);
    }
}
