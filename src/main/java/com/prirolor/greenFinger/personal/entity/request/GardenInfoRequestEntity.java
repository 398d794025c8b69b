/*
 * Request body that adds four plain string fields to the base request fields: a target uid, two
 * ids named last_id and pre_id, and a page size, each with a getter and setter.
 */
package com.prirolor.greenFinger.personal.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class GardenInfoRequestEntity extends BaseRequestEntity{
    private String uid;
    private String last_id;
    private String pre_id;
    /**
     * Held as text, so a page size is set as a string such as "20".
     */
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
