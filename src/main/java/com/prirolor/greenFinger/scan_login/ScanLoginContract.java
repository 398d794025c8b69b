/*
 * Pairs the scan-login view and presenter: the presenter exposes one request keyed by the session
 * id, and the view receives its single result callback.
 */
package com.prirolor.greenFinger.scan_login;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class ScanLoginContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfScanLogin(BaseResponseEntity entity, String error_message);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void scanLogin(String sid);
    }
}
