/*
 * Holds the values a client sends to register an account: identity data (email, user name, phone
 * number, password), client settings (language, time zone), location readings, a secret, an invite
 * code and an app id. Every field is a String with a plain getter and setter; nothing is checked,
 * converted or derived, so the object carries exactly what the caller put in. It is Serializable,
 * so the whole set of values can be written out and rebuilt as one object.
 */
package com.prirolor.greenFinger.login.register.entity.request;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or renaming a field makes older serialized copies fail to load.
 */
public class RegisterActionRequestEntity implements Serializable {

    private String appId;

    /**
    * 邮箱
    */
    private String email;
    /**
    * 用户名
    */
    private String user_name;
    /**
    * 密码
    */
    private String password;
    /**
    * 当前语言
    */
    private String lang;
    /**
    * 高度
    */
    private String lc_alt;
    /**
    * 城市
    */
    private String lc_city;
    /**
    * 国家代码
    */
    private String lc_country;
    /**
    * 纬度
    */
    private String lc_lat;
    /**
    * 位置
    */
    private String lc_location;
    /**
    * 经度
    */
    private String lc_lon;
    /**
    * 秘钥
    */
    private String secret;
    /**
    * 时区
    */
    private String time_zone;
    /**
     * Kept as an opaque string like the other location values; no getter or setter here changes
     * it.
     */
    private String lc_v;
    /**
    * 邀请码
    */
    private String invite_code;
    /**
    * 手机号
    */
    private String phone_num;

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

    /**
     * JavaBeans introspection turns getUser_name into the property name user_name, so any tool
     * that maps properties from getters sees the underscore names exactly as the fields spell
     * them.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    /**
     * Latitude, longitude and altitude are held as text, so any string, including null or empty,
     * is kept as is and turning it into a number is left to whoever reads it.
     */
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

    public String getPassword() {
        return password;
    }

    /**
     * The password is stored as given, and because no field is transient, Java serialization
     * writes it out along with every other value, the secret included.
     */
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

    public void setLc_v(String lc_v) {
        this.lc_v = lc_v;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
