/*
 * Request body for a new-followers query that adds two id fields and a page size, all kept as
 * strings, to the shared request fields inherited from BaseRequestEntity.
 */
package com.prirolor.greenFinger.message.fans.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class NewFollowersRequestEntity extends BaseRequestEntity {

    private String pre_id;
    private String last_id;
    private String page_size;

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
