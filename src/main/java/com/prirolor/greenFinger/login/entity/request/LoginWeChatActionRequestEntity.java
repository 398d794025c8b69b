/*
 * Holds a WeChat login request: the shared app, secret, language, time zone, version and location
 * fields, plus two identity values, an access_token and an open_id. The token and open_id have
 * separate setters, so a caller must set both for the request to carry the pair; nothing here ties
 * them together or checks either. All fields are Strings kept exactly as set.
 */
package com.prirolor.greenFinger.login.entity.request;

import java.io.Serializable;

/**
 * Serializable works because all thirteen fields are Strings; a field added later must also be
 * Serializable, or writing an instance throws NotSerializableException.
 */
public class LoginWeChatActionRequestEntity implements Serializable {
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
     * 详细地址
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
     * openId
     */
    private String open_id;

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

    /**
     * Altitude is text, so a value such as "35" is neither parsed nor range-checked.
     */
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

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpen_id() {
        return open_id;
    }

    /**
     * Overwrites any earlier open_id; null is accepted and clears it.
     */
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getLc_v() {
        return lc_v;
    }

    /**
     * Like every setter here, this stores the value unchanged and returns nothing, so calls cannot
     * be chained.
     */
    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }
}
