/*
 * Holds the request fields for a paged notification list: the inherited base fields plus pre_id,
 * last_id and page_size, each a plain string with a getter and setter.
 */
package com.prirolor.greenFinger.message.notification.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class NotificationListRequestEntity extends BaseRequestEntity {

    /**
     * All three are kept as strings, so numeric values such as a page size go out as text when
     * serialized.
     */
    private String pre_id;
    private String last_id;
    //分页大小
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
