/*
 * Asks for one page of a flower's growth diaries, paging by page number and size rather than after
 * a last id.
 */
package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower_growing/show/: one page of the flower's growth diaries.
 */
public class RequestDiaryEntity extends BaseRequestEntity {
    private String uid;
    private String fid;
    /**
     * page and page_size are strings, so callers convert numeric counts before setting them.
     */
    private String page;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
