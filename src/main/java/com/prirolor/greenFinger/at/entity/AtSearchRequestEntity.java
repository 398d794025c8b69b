package com.prirolor.greenFinger.at.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of the user search of the mention picker: the common fields plus the keyword.
 */
public class AtSearchRequestEntity extends BaseRequestEntity {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
