package com.prirolor.greenFinger.following.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.util.List;

/**
 * One page of followed users. all_num is the total as a string from the server, and list holds
 * this page's users.
 */
public class FollowingList extends BaseResponseEntity {
    private String all_num;
    private List<BaseUserInfoEntity> list;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public List<BaseUserInfoEntity> getList() {
        return list;
    }
}
