package com.prirolor.greenFinger.identity.authentication;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of users/verify/: the session fields and the phone number the identity is checked with.
 */
public class EntityReqIdentity extends BaseRequestEntity {
    private String phone_num;

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
