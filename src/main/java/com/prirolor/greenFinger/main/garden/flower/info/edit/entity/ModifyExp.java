/*
 * Holds the request body for editing a flower's experience entries: the common request fields
 * inherited from BaseRequestEntity, plus the flower id and two strings carrying the experience ids
 * and their new contents. It has plain getters and setters only.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * 修改经验请求类
 */

public class ModifyExp extends BaseRequestEntity {
    // 花ID
    private String fid;
    // 经验ID的数组
    private String exp_id_arr;
    // 修改内容的数组
    private String content_arr;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getExp_id_arr() {
        return exp_id_arr;
    }

    public void setExp_id_arr(String exp_id_arr) {
        this.exp_id_arr = exp_id_arr;
    }

    public String getContent_arr() {
        return content_arr;
    }

    public void setContent_arr(String content_arr) {
        this.content_arr = content_arr;
    }
}
