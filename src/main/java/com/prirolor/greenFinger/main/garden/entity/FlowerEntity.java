/*
 * Holds a reply with a list of flower records and a total count, plus the base response fields.
 */
package com.prirolor.greenFinger.main.garden.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.ArrayList;

public class FlowerEntity extends BaseResponseEntity {
    /**
     * The total is kept as text, just as it arrives; callers must parse it before doing any
     * arithmetic.
     */
    private String all_num;
    private ArrayList<FlowerInfoEntity> list;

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
