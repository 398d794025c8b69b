/*
 * Links the membership screen's view and presenter: the presenter fetches Alipay or WeChat orders
 * for a package string and reports successful payments, and the view receives each order reply, or
 * null with an error message.
 */
package com.prirolor.greenFinger.vip;

import com.prirolor.greenFinger.base.BasePresenterInterface;
import com.prirolor.greenFinger.base.BaseViewInterface;

public class VipContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfAliPayOrder(final AliPayResponse responseEntity, final String errorMessage);

        void resultOfWxPayOrder(final WxPayResponse response, final String errorMessage);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getAliPayOrderInfo(final String type);

        void getWxPayOrderInfo(final String type);

        void notifyVipSuccess(final String paidMark, final String timeEnd, final String payType, final String payResult);
    }
}
