/*
 * Holds the server's answer to a login request: timestamp, error code and message, execution time,
 * two int length limits, language, time zone and API version. It extends RealmObject so instances
 * can be stored in a Realm database. Every public getter and setter forwards to a matching
 * realmGet$ or realmSet$ method instead of touching the field. In this class those methods read
 * and write the plain fields, so a RealmObjectProxy subclass that overrides them changes where all
 * getters read from without any change to the getters.
 */
package com.prirolor.greenFinger.login.entity.response;

import io.realm.RealmObject;
import io.realm.com_prirolor_greenFinger_login_entity_response_LoginActionResponseEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Implements both Serializable and the proxy interface, so the realmGet$ and realmSet$ methods
 * below are public overrides that a subclass can replace.
 */
public class LoginActionResponseEntity extends RealmObject implements Serializable,
        com_prirolor_greenFinger_login_entity_response_LoginActionResponseEntityRealmProxyInterface {

    /**
     * 接口请求时间戳
     */
    private String date_time;
    /**
     * 返回错误码
     */
    private String error_code;
    /**
     * 返回错误信息
     */
    private String error_msg;
    /**
     * 接口执行时间
     */
    private String exec_time;
    /**
     * 花名最大长度
     */
    private int flower_name_max;
    /**
     * 简介最大长度
     */
    private int intro_length_max;
    /**
     * 语言种类
     */
    private String lang;
    /**
     * 时区
     */
    private String time_zone;
    /**
     * API版本
     */
    private String version;

    /**
     * Realm model classes need a public no-argument constructor; fields start as null or 0 and are
     * filled through the setters.
     */
    public LoginActionResponseEntity() {
        // Realm-generated proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDate_time() {
        return realmGet$date_time();
    }

    public void setDate_time(String date_time) {
        realmSet$date_time(date_time);
    }

    /**
     * The error code is a String, so compare it with equals; == compares references and can fail
     * for equal text obtained from different sources.
     */
    public String getError_code() {
        return realmGet$error_code();
    }

    public void setError_code(String error_code) {
        realmSet$error_code(error_code);
    }

    public String getError_msg() {
        return realmGet$error_msg();
    }

    public void setError_msg(String error_msg) {
        realmSet$error_msg(error_msg);
    }

    public String getExec_time() {
        return realmGet$exec_time();
    }

    public void setExec_time(String exec_time) {
        realmSet$exec_time(exec_time);
    }

    /**
     * Int fields default to 0 when never set, so a limit of 0 cannot be told apart from a response
     * that omitted it; the String fields read null instead.
     */
    public int getFlower_name_max() {
        return realmGet$flower_name_max();
    }

    public void setFlower_name_max(int flower_name_max) {
        realmSet$flower_name_max(flower_name_max);
    }

    public int getIntro_length_max() {
        return realmGet$intro_length_max();
    }

    public void setIntro_length_max(int intro_length_max) {
        realmSet$intro_length_max(intro_length_max);
    }

    public String getLang() {
        return realmGet$lang();
    }

    public void setLang(String lang) {
        realmSet$lang(lang);
    }

    public String getTime_zone() {
        return realmGet$time_zone();
    }

    public void setTime_zone(String time_zone) {
        realmSet$time_zone(time_zone);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    /**
     * Reads the Java field directly; a subclass overriding this method also changes what
     * getDate_time returns, because the public getter calls only this.
     */
    @Override
    public String realmGet$date_time() {
        return date_time;
    }

    @Override
    public String realmGet$error_code() {
        return error_code;
    }

    @Override
    public String realmGet$error_msg() {
        return error_msg;
    }

    @Override
    public String realmGet$exec_time() {
        return exec_time;
    }

    @Override
    public int realmGet$flower_name_max() {
        return flower_name_max;
    }

    @Override
    public int realmGet$intro_length_max() {
        return intro_length_max;
    }

    @Override
    public String realmGet$lang() {
        return lang;
    }

    @Override
    public String realmGet$time_zone() {
        return time_zone;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    /**
     * Writes the field directly; setDate_time reaches the field only through this method.
     */
    @Override
    public void realmSet$date_time(String date_time) {
        this.date_time = date_time;
    }

    @Override
    public void realmSet$error_code(String error_code) {
        this.error_code = error_code;
    }

    @Override
    public void realmSet$error_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    @Override
    public void realmSet$exec_time(String exec_time) {
        this.exec_time = exec_time;
    }

    /**
     * Stores any int, including negatives; nothing here checks that the maximum length is
     * positive.
     */
    @Override
    public void realmSet$flower_name_max(int flower_name_max) {
        this.flower_name_max = flower_name_max;
    }

    @Override
    public void realmSet$intro_length_max(int intro_length_max) {
        this.intro_length_max = intro_length_max;
    }

    @Override
    public void realmSet$lang(String lang) {
        this.lang = lang;
    }

    @Override
    public void realmSet$time_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * Last of the setters; each realmSet$ method is a single field assignment with no validation.
     */
    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }
}
