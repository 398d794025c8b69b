package com.prirolor.greenFinger.personal.account.nickname.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of saving the user's nickname.
 */
public class ModifyNicknameRequestEntity extends BaseRequestEntity {
    private String user_name;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
