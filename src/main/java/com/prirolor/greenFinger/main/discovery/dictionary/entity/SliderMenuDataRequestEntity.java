package com.prirolor.greenFinger.main.discovery.dictionary.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for the category menu of a dictionary (type: plant or succulent, multiple or single
 * choice).
 */
public class SliderMenuDataRequestEntity extends BaseRequestEntity {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
