/*
 * Request body for the flower list, which adds uid, pre_id, last_id and page_size to the fields of
 * BaseRequestEntity. All four are String, so page_size goes into the JSON as text such as 20, and
 * any field left unset stays null.
 */
package com.prirolor.greenFinger.collect.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class CollectFlowersRequestEntity extends BaseRequestEntity {
    private String uid;
    private String pre_id;
    private String last_id;
    private String page_size;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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
