/*
 * Response body for the category request: the base response fields plus the top-level category
 * list.
 */
package com.prirolor.greenFinger.article.category;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.List;

public class EntityResArticleCategory extends BaseResponseEntity {
    /**
     * Top-level categories, each possibly holding a sub list. The field is null if the response
     * omits it.
     */
    private List<EntityArticleCategory> list;

    public List<EntityArticleCategory> getList() {
        return list;
    }

    public void setList(List<EntityArticleCategory> list) {
        this.list = list;
    }
}
