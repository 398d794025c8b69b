package com.prirolor.greenFinger.utils.share.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body that records one share of a post: the session fields and the post id.
 */
public class StatusesSharedRequestEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
