/*
 * Request object that extends BaseRequestEntity with four string fields, pre_id, last_id,
 * page_size and type, each read and written through a plain getter and setter.
 */
package com.prirolor.greenFinger.main.discovery.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class AllHelpPublishRequestEntity extends BaseRequestEntity {
    private String pre_id;
    private String last_id;
    private String page_size;
    private String type;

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

    /**
     * page_size is kept as text, so nothing here parses it or checks its range; any string,
     * including an empty one or null, is stored unchanged.
     */
    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
