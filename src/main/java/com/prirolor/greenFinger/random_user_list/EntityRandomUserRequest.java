package com.prirolor.greenFinger.random_user_list;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of the request for one page of recommended users.
 */
public class EntityRandomUserRequest extends BaseRequestEntity {
    private int page;
    private String page_size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
