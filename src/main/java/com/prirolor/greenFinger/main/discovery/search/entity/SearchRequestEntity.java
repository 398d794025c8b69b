package com.prirolor.greenFinger.main.discovery.search.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of a search: the keyword and, for one kind of result, the page and page_size.
 */
public class SearchRequestEntity extends BaseRequestEntity {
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
