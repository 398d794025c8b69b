package com.prirolor.greenFinger.green.bean;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of beans/earn and beans/cost: the session fields and the kind of reward or cost, e.g.
 * "sign_day_1" or "compare".
 */
public class EntityReqGreenBean extends BaseRequestEntity {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
