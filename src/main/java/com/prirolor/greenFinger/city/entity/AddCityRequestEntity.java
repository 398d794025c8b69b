package com.prirolor.greenFinger.city.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of city_list/create/: adds a city to the user's list. The coordinates go in the
 * common lc_lat / lc_long.
 */
public class AddCityRequestEntity extends BaseRequestEntity {
    private String country;
    private String city;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
