package com.prirolor.greenFinger.main.garden.flower.info.edit.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * 修改花名请求类 (flower/update_name/)
 */
public class ModifyName extends BaseRequestEntity {
    private String fid;
    private String name;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
