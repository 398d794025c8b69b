package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body that deletes one's own post id.
 */
public class DeletePublishRequestEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
