package com.prirolor.greenFinger.city.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of city_list/create/: adds a city to the user's list.
 */
public class AddCityRequestEntity extends BaseRequestEntity {
    private String country;
    private String city;
    private String lc_lat;
    private String lc_long;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }

    public void setLc_long(String lc_long) {
        this.lc_long = lc_long;
    }
}
