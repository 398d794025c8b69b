/*
 * Request body for the help timeline, adding the paging cursor pre_id and page_size to the fields
 * inherited from BaseRequestEntity, then serialized by Gson.
 */
package com.prirolor.greenFinger.main.find.tab.help;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class FindHelpRequestEntity extends BaseRequestEntity{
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
