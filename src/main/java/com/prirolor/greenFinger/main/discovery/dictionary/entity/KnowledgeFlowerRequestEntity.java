package com.prirolor.greenFinger.main.discovery.dictionary.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for a page of the plants in every chosen dictionary category (cid_arr).
 */
public class KnowledgeFlowerRequestEntity extends BaseRequestEntity {
    private String[] cid_arr;
    private String page;
    private String page_size;

    public void setCid_arr(String[] cid_arr) {
        this.cid_arr = cid_arr;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
