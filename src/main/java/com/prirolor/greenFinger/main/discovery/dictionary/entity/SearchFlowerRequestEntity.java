package com.prirolor.greenFinger.main.discovery.dictionary.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for a page of the plants whose name matches keyword.
 */
public class SearchFlowerRequestEntity extends BaseRequestEntity {
    private String keyword;
    private String page;
    private String page_size;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
