package com.prirolor.greenFinger.main.garden.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of flower/user_flowers: whose flowers (uid) and how many at most (page_size, as text).
 */
public class FlowerRequestEntity extends BaseRequestEntity {
    private String uid;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
