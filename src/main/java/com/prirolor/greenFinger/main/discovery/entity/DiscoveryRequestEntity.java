/*
 * Carries the paging parameters for a discovery feed request, on top of the fields of
 * BaseRequestEntity.
 */
package com.prirolor.greenFinger.main.discovery.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class DiscoveryRequestEntity extends BaseRequestEntity {

    private String pre_id;  //上次请求返回的最后一个动态id
    /**
     * Kept as a String, so the caller must format a numeric size, and no check limits its value.
     */
    private String page_size;   //一页数据量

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
