/*
 * Holds the request body for changing a flower's environment type and planting type, adding the
 * flower id and both type strings to the common fields inherited from BaseRequestEntity; it
 * carries data only, through plain getters and setters.
 */
package com.prirolor.greenFinger.main.garden.flower.info.edit.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * 修改花的环境和种植类型请求类
 */

public class ModifyFlowerEnvPlanting extends BaseRequestEntity {
    // 花ID
    private String fid;
    // 环境类型
    private String env_type;
    // 种植类型
    private String planting_type;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getEnv_type() {
        return env_type;
    }

    public void setEnv_type(String env_type) {
        this.env_type = env_type;
    }

    public String getPlanting_type() {
        return planting_type;
    }

    public void setPlanting_type(String planting_type) {
        this.planting_type = planting_type;
    }
}
