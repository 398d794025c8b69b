package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body that picks a comment (cmt_id) as the best answer of a help post (id).
 */
public class BestAnswerRequestEntity extends BaseRequestEntity {
    private String id;
    private String cmt_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }
}
