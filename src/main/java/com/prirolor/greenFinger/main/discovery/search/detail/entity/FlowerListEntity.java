/*
 * Response model for one flower-list result: the int all_num total and the FlowerInfoEntity items
 * in list, both read and written through plain accessors on top of BaseResponseEntity.
 */
package com.prirolor.greenFinger.main.discovery.search.detail.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.io.Serializable;
import java.util.List;

public class FlowerListEntity extends BaseResponseEntity implements Serializable {
    private int all_num;

    private List<FlowerInfoEntity> list;

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public List<FlowerInfoEntity> getList() {
        return list;
    }

    public void setList(List<FlowerInfoEntity> list) {
        this.list = list;
    }
}
