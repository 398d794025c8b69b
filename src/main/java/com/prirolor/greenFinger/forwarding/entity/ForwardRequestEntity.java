package com.prirolor.greenFinger.forwarding.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body that forwards the post id with the forwarder's own words (content).
 */
public class ForwardRequestEntity extends BaseRequestEntity {
    private String id;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
