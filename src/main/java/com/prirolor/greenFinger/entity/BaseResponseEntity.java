package com.prirolor.greenFinger.entity;

/**
 * Common part of every reply: error_code is "success" when the call worked, otherwise a code such
 * as "041", with error_msg holding the text to show. Subclasses add the data of each call.
 */
public class BaseResponseEntity {

    /**
     * 返回错误码
     */
    private String error_code;

    /**
     * 返回错误信息
     */
    private String error_msg;

    /**
     * API版本
     */
    private String version;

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

    public void setVersion(String version) {
        this.version = version;
    }
}
