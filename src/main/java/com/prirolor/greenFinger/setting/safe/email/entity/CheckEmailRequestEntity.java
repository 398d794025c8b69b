package com.prirolor.greenFinger.setting.safe.email.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of users/update_email/ (the new address) and register/email_valid/ (the address to send
 * the validation mail to).
 */
public class CheckEmailRequestEntity extends BaseRequestEntity {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
