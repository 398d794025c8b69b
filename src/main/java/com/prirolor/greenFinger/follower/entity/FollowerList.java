/*
 * Gson target for a follower-list reply: the base response fields, a total count held as a string,
 * and the user entries of one page.
 */
package com.prirolor.greenFinger.follower.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.util.List;

public class FollowerList extends BaseResponseEntity {
    private String all_num;
    /**
     * Holds only the rows of the reply it was parsed from.
     */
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

    public void setList(List<BaseUserInfoEntity> list) {
        this.list = list;
    }
}
