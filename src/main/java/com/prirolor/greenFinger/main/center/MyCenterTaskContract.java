/*
 * Declares the paired view and presenter interfaces for the personal-center screen: the presenter
 * fetches user details and requests bean earnings, and reports each outcome back through the
 * view's three callbacks.
 */
package com.prirolor.greenFinger.main.center;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;
import com.prirolor.greenFinger.main.center.entity.MyCenterResponseEntity;

class MyCenterTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetUserInfo(MyCenterResponseEntity info, String errorMsg);
        void beansEarnSuccess();
        void beansEarnFail(String error);
    }
    interface PresenterInterface extends BasePresenterInterface {
        void getUserInfoDetail();
        void beansEarn(String type);
    }
}
