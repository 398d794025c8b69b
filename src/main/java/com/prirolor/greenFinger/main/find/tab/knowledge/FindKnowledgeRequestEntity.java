/*
 * Request body for one knowledge page: the base request plus the id to page after and the page
 * size, both strings, turned into JSON by Gson in the presenter.
 */
package com.prirolor.greenFinger.main.find.tab.knowledge;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class FindKnowledgeRequestEntity extends BaseRequestEntity {
    /**
     * 上一页的id
     */
    private String pre_id;
    /**
     * 一页的条目数
     */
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
