package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking who liked the post id.
 */
public class RequestStatusLikeEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
