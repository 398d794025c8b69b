/*
 * Request body that FindPublishPresenter serializes with Gson: pre_id is the cursor, empty for the
 * first page or the last loaded item's id when loading more, and page_size is the count as a
 * string.
 */
package com.prirolor.greenFinger.main.find.tab.publish;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * 发现分享requestEntity
 */

public class FindPublishRequestEntity extends BaseRequestEntity {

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
