/*
 * Request object that adds two string fields, pre_id and page_size, to BaseRequestEntity; each has
 * a plain getter and setter, and a field stays null until it is set.
 */
package com.prirolor.greenFinger.main.discovery.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class ExperienceListRequestEntity extends BaseRequestEntity {
    private String pre_id;
    private String page_size;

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
