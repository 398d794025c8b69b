package com.prirolor.greenFinger.entity;

/**
 * A place as the location lookup reports it, or as built from a stored city. Latitude and
 * longitude are kept as text.
 */
public class LocationEntity {

    private String country;

    private String city;

    private String address;

    private String latitude;

    private String longitude;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
