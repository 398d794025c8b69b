package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for the posts related to post id: a page of page_size articles and help_num help
 * posts.
 */
public class RequestInterestEntity extends BaseRequestEntity {
    private String id;
    private int page;
    private int page_size;
    private int help_num;

    public void setId(String id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setHelp_num(int help_num) {
        this.help_num = help_num;
    }
}
