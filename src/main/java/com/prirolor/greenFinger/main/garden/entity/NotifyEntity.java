/*
 * Holds a reply with a flower count kept as text and a list of notification records, plus the base
 * response fields. It is Serializable, so it can be passed between Android components.
 */
package com.prirolor.greenFinger.main.garden.entity;

import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class NotifyEntity extends BaseResponseEntity implements Serializable {
    private String flower_num;
    private ArrayList<BaseNotifyInfoEntity> list;

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    public ArrayList<BaseNotifyInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BaseNotifyInfoEntity> list) {
        this.list = list;
    }
}
