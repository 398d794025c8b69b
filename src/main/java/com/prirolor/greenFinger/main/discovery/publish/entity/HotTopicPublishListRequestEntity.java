/*
 * Request object that adds five string fields, tid, def_id, pre_id, last_id and page_size, to
 * BaseRequestEntity, each with a plain getter and setter and no validation.
 */
package com.prirolor.greenFinger.main.discovery.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class HotTopicPublishListRequestEntity extends BaseRequestEntity{
    /**
     * Every field stays null until it is set, and the setters store values as given. Callers
     * decide which fields to fill and in what format, and numeric values such as page_size are
     * written as text.
     */
    private String tid;
    private String def_id;
    private String pre_id;
    private String last_id;
    private String page_size;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDef_id() {
        return def_id;
    }

    public void setDef_id(String def_id) {
        this.def_id = def_id;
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
