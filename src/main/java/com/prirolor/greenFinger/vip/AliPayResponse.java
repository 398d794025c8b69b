package com.prirolor.greenFinger.vip;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer of alipay/order/: the signed order string that PayTask.payV2 pays.
 */
public class AliPayResponse extends BaseResponseEntity {
    private String order;

    public String getOrder() {
        return order;
    }
}
