/*
 * A Realm model for the reply to a registration call: version, language, time zone, date and
 * execution time, two integer limits and an error code and message. Every public getter and setter
 * goes only through a realmGet$ or realmSet$ accessor and never touches a field directly. The
 * class implements the accessor interface itself, and in this class those accessors just read and
 * write the plain fields. A subclass that overrides them, such as a Realm proxy, can therefore
 * supply the values instead. It is also Serializable, so an instance can be passed around as one
 * object.
 */
package com.prirolor.greenFinger.login.register.entity.response;

import io.realm.RealmObject;
import io.realm.com_prirolor_greenFinger_login_register_entity_response_RegisterActionResponseEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class RegisterActionResponseEntity extends RealmObject implements Serializable,
        com_prirolor_greenFinger_login_register_entity_response_RegisterActionResponseEntityRealmProxyInterface {
private String version;
private String lang;
private String time_zone;
/**
 * Primitive ints, so an unset limit reads as 0, not null as the String fields do.
 */
private int flower_name_max;
private int intro_length_max;
private String date_time;
private String exec_time;
private String error_code;
private String error_msg;

    /**
     * A plain new instance fails the instanceof check and does nothing here; only a
     * RealmObjectProxy subclass has its object context injected, during construction and before
     * any accessor can run.
     */
    public RegisterActionResponseEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$ instead of the field, so an overriding accessor decides the value;
     * each public getter and setter below follows the same route.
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

    public String getExec_time() {
        return realmGet$exec_time();
    }

    public void setExec_time(String exec_time) {
        realmSet$exec_time(exec_time);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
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


    public String getDate_time() {
        return realmGet$date_time();
    }

    public void setDate_time(String date_time) {
        realmSet$date_time(date_time);
    }

    /**
     * Base accessor bodies read the instance fields directly, which is the behaviour an unmanaged
     * object gets when nothing overrides them.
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
     * The setter accessors store their argument unchanged, null included, with no check or
     * conversion.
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

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

}
