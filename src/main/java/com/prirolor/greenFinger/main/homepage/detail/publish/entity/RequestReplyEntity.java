package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for a page of the comments of post id: page_size of them after the comment pre_id
 * (the last one shown), in the sort order "time" or "like".
 */
public class RequestReplyEntity extends BaseRequestEntity {
    private String id;
    private String pre_id;
    private String last_id;
    private String page_size;
    private String sort;

    public void setId(String id) {
        this.id = id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
