/*
 * Holds a Facebook login request: app ID, secret, language, time zone, a version string, an access
 * token and the device location as altitude, city, country, latitude, longitude and a location
 * text. Unlike the email request it carries no email or password. It names its address field
 * lc_location rather than lc_address, so code copying fields between the two types must map that
 * pair by hand. All fields are Strings with plain getters and setters and no checks.
 */
package com.prirolor.greenFinger.login.entity.request;

import java.io.Serializable;

/**
 * Serializable because every field is a String; unset fields stay null and are serialized as null.
 */
public class LoginFacebookActionRequestEntity implements Serializable {

    /**
     * 应用ID
     */
    private String appId;
    /**
     * 语言种类
     */
    private String lang;
    /**
     * 海拔
     */
    private String lc_alt;
    /**
     * 城市
     */
    private String lc_city;
    /**
     * 国家
     */
    private String lc_country;
    /**
     * 纬度
     */
    private String lc_lat;
    /**
     * 地址
     */
    private String lc_location;
    /**
     * 经度
     */
    private String lc_lon;
    /**
     * secret
     */
    private String secret;
    /**
     * 时区
     */
    private String time_zone;
    /**
     * token
     */
    private String access_token;
    /**
     * 版本号
     */
    private String lc_v;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLc_alt() {
        return lc_alt;
    }

    public void setLc_alt(String lc_alt) {
        this.lc_alt = lc_alt;
    }

    public String getLc_city() {
        return lc_city;
    }

    public void setLc_city(String lc_city) {
        this.lc_city = lc_city;
    }

    public String getLc_country() {
        return lc_country;
    }

    public void setLc_country(String lc_country) {
        this.lc_country = lc_country;
    }

    public String getLc_lat() {
        return lc_lat;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }

    public String getLc_location() {
        return lc_location;
    }

    public void setLc_location(String lc_location) {
        this.lc_location = lc_location;
    }

    public String getLc_lon() {
        return lc_lon;
    }

    public void setLc_lon(String lc_lon) {
        this.lc_lon = lc_lon;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * Returns the token string exactly as passed to setAccess_token; nothing here checks its
     * format or expiry.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getLc_v() {
        return lc_v;
    }

    /**
     * Setting null clears the value; there is no default to fall back to.
     */
    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }
}
