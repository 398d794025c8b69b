package com.prirolor.greenFinger.city.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of city_list/destroy/ and city_list/set_default/ for the city id.
 */
public class DeleteOrSetDefaultCityRequestEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
