package com.prirolor.greenFinger.topic.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for a page of the topics, the most used first.
 */
public class TopicListRequestEntity extends BaseRequestEntity {
    private String page;
    private String page_size;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
