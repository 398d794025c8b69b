/*
 * Request body for one follower page: it adds the target uid, the two paging cursors and the page
 * size to the common request fields, all as strings, so Gson writes them as JSON strings.
 */
package com.prirolor.greenFinger.follower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class FollowerListRequestEntity extends BaseRequestEntity {
    private String uid;
    /**
     * last_id and pre_id stay null unless the presenter sets them, and Gson then leaves them out
     * of the JSON.
     */
    private String last_id;
    private String pre_id;
    private String page_size;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
