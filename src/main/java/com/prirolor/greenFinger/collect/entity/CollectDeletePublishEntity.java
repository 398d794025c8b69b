package com.prirolor.greenFinger.collect.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of removing a post from the favourites: the common fields plus the post's id.
 */
public class CollectDeletePublishEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
