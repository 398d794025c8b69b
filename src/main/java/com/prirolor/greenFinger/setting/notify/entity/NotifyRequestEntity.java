package com.prirolor.greenFinger.setting.notify.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of user_setting/update/: sets one user setting key to value.
 */
public class NotifyRequestEntity extends BaseRequestEntity {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
