package com.prirolor.greenFinger.personal.account.city.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of setting the user's (or all the user's flowers') country and city; the city's position
 * goes in the common lc_lat and lc_long fields.
 */
public class ModifyCountyCityRequestEntity extends BaseRequestEntity {
    private String country;
    private String city;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
