package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of a post delete: the session fields and the post id.
 */
public class DeletePublishRequestEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
