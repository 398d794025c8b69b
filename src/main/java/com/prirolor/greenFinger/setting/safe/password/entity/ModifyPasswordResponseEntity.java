package com.prirolor.greenFinger.setting.safe.password.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer of users/update_password/: the session's new token, which replaces the stored one.
 */
public class ModifyPasswordResponseEntity extends BaseResponseEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
