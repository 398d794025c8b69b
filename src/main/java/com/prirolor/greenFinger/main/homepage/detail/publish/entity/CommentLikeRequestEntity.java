package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of a like or unlike of the comment cmt_id on the post id.
 */
public class CommentLikeRequestEntity extends BaseRequestEntity {
    private String id;
    private String cmt_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
