package com.prirolor.greenFinger.city.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of weather/choose_city/: cities whose name holds the keyword.
 */
public class SearchCityRequestEntity extends BaseRequestEntity {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
