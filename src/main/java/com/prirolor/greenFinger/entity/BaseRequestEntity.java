package com.prirolor.greenFinger.entity;

/**
 * Common body of every request: app credentials, app version (lc_v), language, time zone, the
 * signed-in user's id and token, and the stored location. Subclasses add their own fields. A value
 * never set stays null and Gson leaves it out of the JSON.
 */
public class BaseRequestEntity {

    private String appId;

    private String secret;

    /**
     * 客户端版本
     */
    private String lc_v;

    private String lang;

    private String time_zone;

    private String user_id;

    private String token;

    /**
     * 所在经度
     */
    private String lc_long;

    /**
     * 所在纬度
     */
    private String lc_lat;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLc_long(String lc_long) {
        this.lc_long = lc_long;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }
}
