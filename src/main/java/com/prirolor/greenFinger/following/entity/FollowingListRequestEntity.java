package com.prirolor.greenFinger.following.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request body for one page of the users uid follows. pre_id and last_id are paging cursors and
 * stay null, so they are left out, until set.
 */
public class FollowingListRequestEntity extends BaseRequestEntity {
    private String uid;
    private String pre_id;
    private String last_id;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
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
}
