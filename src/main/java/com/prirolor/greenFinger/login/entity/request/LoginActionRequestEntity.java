/*
 * Holds an email-and-password login request: app ID, email, password, secret, language, time zone,
 * a version string and the device location as altitude, city, country, latitude, longitude and
 * detailed address. Every field is a String stored exactly as set, with no parsing or checks. Each
 * field has one getter and one setter, so callers can set fields in any order and read them back
 * unchanged.
 */
package com.prirolor.greenFinger.login.entity.request;

import java.io.Serializable;

/**
 * Java serialization of an instance works because every field is a String; a field of a
 * non-Serializable type added later would make writing the object throw NotSerializableException.
 */
public class LoginActionRequestEntity implements Serializable {

    /**
     * 应用ID
     */
    private String appId;
    /**
     * 邮箱
     */
    private String email;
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
    private String lc_address;
    /**
     * 经度
     */
    private String lc_lon;
    /**
     * 密码
     */
    private String password;
    /**
     * secret
     */
    private String secret;
    /**
     * 时区
     */
    private String time_zone;
    /**
     * 版本号
     */
    private String lc_v;


    /**
     * No constructor or initialiser sets defaults, so every getter returns null until its setter
     * has run.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Altitude, latitude and longitude are text, so a value such as "12.5" is never converted or
     * range-checked here.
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

    public String getLc_address() {
        return lc_address;
    }

    public void setLc_address(String lc_address) {
        this.lc_address = lc_address;
    }

    public String getLc_lon() {
        return lc_lon;
    }

    public void setLc_lon(String lc_lon) {
        this.lc_lon = lc_lon;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getLc_v() {
        return lc_v;
    }

    /**
     * Each setter accepts null and overwrites any earlier value, so the last call wins.
     */
    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }
}
