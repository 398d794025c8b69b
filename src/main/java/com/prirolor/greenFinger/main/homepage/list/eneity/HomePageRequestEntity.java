package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Carries three String parameters, pre_id, last_id and page_size, on top of the fields of
 * BaseRequestEntity. The setters store the values as given, with no parsing or range checks.
 */
public class HomePageRequestEntity extends BaseRequestEntity {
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
