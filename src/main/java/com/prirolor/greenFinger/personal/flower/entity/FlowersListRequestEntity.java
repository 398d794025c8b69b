package com.prirolor.greenFinger.personal.flower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower/user_flowers/: the flowers of the user uid.
 */
public class FlowersListRequestEntity extends BaseRequestEntity {
    private String uid;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
