/*
 * Gson target for the random-user list reply. It takes its status fields from BaseResponseEntity
 * and adds the page of users, which can be null or empty when the server returns none.
 */
package com.prirolor.greenFinger.random_user_list;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.util.ArrayList;

class EntityRandomUserResponse extends BaseResponseEntity {
    private ArrayList<BaseUserInfoEntity> list;

    public ArrayList<BaseUserInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BaseUserInfoEntity> list) {
        this.list = list;
    }
}
