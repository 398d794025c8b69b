/*
 * Request body for one page of knowledge entries: a category id, a page size and a cursor, added
 * to the common request fields. The pre_id accessors read and write the last_id field, which is
 * the name the cursor is serialised under.
 */
package com.prirolor.greenFinger.knowledge;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class KnowledgeShowRequestEntity extends BaseRequestEntity {

    private String category_id;
    private String last_id;
    private String page_size;

    public String getPre_id() {
        return last_id;
    }

    public void setPre_id(String last_id) {
        this.last_id = last_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
