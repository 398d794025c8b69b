package com.prirolor.greenFinger.blacklist;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of the request for one page of the users the signed-in user blocked.
 */
public class RequestBlacklistEntity extends BaseRequestEntity {
    private int page;
    private int page_size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
