package com.prirolor.greenFinger.publish.normal.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of the request for the flowers of user uid that a post can be attached to, page_size at a
 * time.
 */
public class FlowersRequestEntity extends BaseRequestEntity {
    private String uid;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
