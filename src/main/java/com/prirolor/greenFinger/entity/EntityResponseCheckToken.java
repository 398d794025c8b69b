/*
 * Extends BaseResponseEntity with a BaseUserInfoEntity, info, and an EntityLimitNum, limit_num;
 * both stay null until set.
 */
package com.prirolor.greenFinger.entity;

public class EntityResponseCheckToken extends BaseResponseEntity {
    private BaseUserInfoEntity info;
    private EntityLimitNum limit_num;

    public BaseUserInfoEntity getInfo() {
        return info;
    }

    public void setInfo(BaseUserInfoEntity info) {
        this.info = info;
    }

    public EntityLimitNum getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(EntityLimitNum limit_num) {
        this.limit_num = limit_num;
    }
}
