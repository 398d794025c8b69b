/*
 * Response body holding a total count as the string all_num and a list of FlowerInfoEntity, on top
 * of the base response fields.
 */
package com.prirolor.greenFinger.personal.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.ArrayList;

public class PersonalGardenInfoResponseEntity extends BaseResponseEntity {
    private String all_num;
    /**
     * Stays null until set, because nothing here creates an empty list.
     */
    private ArrayList<FlowerInfoEntity> list;

    public ArrayList<FlowerInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FlowerInfoEntity> list) {
        this.list = list;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }
}
