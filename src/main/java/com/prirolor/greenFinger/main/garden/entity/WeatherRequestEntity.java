package com.prirolor.greenFinger.main.garden.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of weather/forecast: the session fields with the place asked for (lc_lat and lc_long of the
 * base request, country and city).
 */
public class WeatherRequestEntity extends BaseRequestEntity {
    private String country;
    private String city;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
