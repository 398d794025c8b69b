package com.prirolor.greenFinger.at.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.util.ArrayList;

/**
 * Users that can be mentioned: the ones followed, or those a search found. list stays null until
 * set.
 */
public class AtListResponseEntity extends BaseResponseEntity {
    private ArrayList<BaseUserInfoEntity> list;

    public ArrayList<BaseUserInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BaseUserInfoEntity> list) {
        this.list = list;
    }
}
