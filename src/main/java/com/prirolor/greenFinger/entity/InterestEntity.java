/*
 * Response wrapper holding status fields (error_code, error_msg, all_num, timing and locale
 * strings) plus two PublishListItem lists, help_list and exp_list. It declares these fields itself
 * rather than extending BaseResponseEntity. Its accessors store and return values unchanged,
 * including the list references.
 */
package com.prirolor.greenFinger.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class InterestEntity implements Serializable {

    private String error_code;
    private String error_msg;
    private int all_num;
    private String exec_time;
    private String version;
    private String lang;
    /**
     * Typed as Object, so the value keeps its JSON shape. With Gson that is a String, Double,
     * Boolean, List, Map or null, so callers must test the type before casting.
     */
    private Object time_zone;
    private String date_time;
    /**
     * Both lists are null until assigned, so an absent key needs a null check before iteration.
     */
    private ArrayList<PublishListItem> help_list;
    private ArrayList<PublishListItem> exp_list;

    public ArrayList<PublishListItem> getHelp_list() {
        return help_list;
    }

    public void setHelp_list(ArrayList<PublishListItem> help_list) {
        this.help_list = help_list;
    }

    public ArrayList<PublishListItem> getExp_list() {
        return exp_list;
    }

    public void setExp_list(ArrayList<PublishListItem> exp_list) {
        this.exp_list = exp_list;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public String getExec_time() {
        return exec_time;
    }

    public void setExec_time(String exec_time) {
        this.exec_time = exec_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Object getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(Object time_zone) {
        this.time_zone = time_zone;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
