/*
 * Carries the plant recycle load result: whatever BaseResponseEntity holds plus a list of
 * FlowerInfoEntity, which PlantRecycleActivity reads only when the error code is "success".
 */
package com.prirolor.greenFinger.plant_recycle;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.ArrayList;

/**
 * Presenter回传给View的类
 */
public class EntityPlantRecycleList extends BaseResponseEntity {

    private ArrayList<FlowerInfoEntity> list;

    public ArrayList<FlowerInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FlowerInfoEntity> list) {
        this.list = list;
    }

}
