/*
 * Holds two password strings, old_pw and user_pw, on top of the fields inherited from
 * BaseRequestEntity, each read and written through a plain getter and setter.
 */
package com.prirolor.greenFinger.setting.safe.password.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class ModifyPasswordRequestEntity extends BaseRequestEntity {
    private String old_pw;
    private String user_pw;

    public String getOld_pw() {
        return old_pw;
    }

    public void setOld_pw(String old_pw) {
        this.old_pw = old_pw;
    }

    public String getUser_pw() {
        return user_pw;
    }

    public void setUser_pw(String user_pw) {
        this.user_pw = user_pw;
    }
}
