package com.prirolor.greenFinger.personal.account.phone.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of saving the user's phone number.
 */
public class ModifyPhoneNumRequestEntity extends BaseRequestEntity {
    private String phone_num;

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
