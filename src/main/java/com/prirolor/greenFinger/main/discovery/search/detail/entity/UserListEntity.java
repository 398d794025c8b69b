/*
 * Response model for one list of BaseUserInfoEntity entries with an int all_num total; like the
 * flower and publish list models, it only stores what is set on it and keeps no rule of its own.
 */
package com.prirolor.greenFinger.main.discovery.search.detail.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.io.Serializable;
import java.util.List;

public class UserListEntity extends BaseResponseEntity implements Serializable {
    private int all_num;

    private List<BaseUserInfoEntity> list;

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public List<BaseUserInfoEntity> getList() {
        return list;
    }

    public void setList(List<BaseUserInfoEntity> list) {
        this.list = list;
    }
}
