package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of a like or unlike of the post id.
 */
public class LikeEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
