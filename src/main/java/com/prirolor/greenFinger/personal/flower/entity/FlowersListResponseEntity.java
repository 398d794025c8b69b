/*
 * Holds a flower-list response: on top of whatever BaseResponseEntity carries, it keeps a total
 * count as a String and an ArrayList of FlowerInfoEntity, each with a plain getter and setter.
 */
package com.prirolor.greenFinger.personal.flower.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.ArrayList;

public class FlowersListResponseEntity extends BaseResponseEntity {
    private String all_num;
    private ArrayList<FlowerInfoEntity> list ;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public ArrayList<FlowerInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FlowerInfoEntity> list) {
        this.list = list;
    }
}
