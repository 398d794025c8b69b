/*
 * Response body wrapping a single BaseUserInfoEntity; it does not extend BaseResponseEntity.
 */
package com.prirolor.greenFinger.personal.entity.response;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

public class PersonalUserInfoResponseEntity {
    private BaseUserInfoEntity info;

    public BaseUserInfoEntity getInfo() {
        return info;
    }

    public void setInfo(BaseUserInfoEntity info) {
        this.info = info;
    }
}
