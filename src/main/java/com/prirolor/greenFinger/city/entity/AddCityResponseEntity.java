package com.prirolor.greenFinger.city.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer of city_list/create/: the id of the city added to the user's list.
 */
public class AddCityResponseEntity extends BaseResponseEntity {
    private String id;

    public String getId() {
        return id;
    }
}
