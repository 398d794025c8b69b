/*
 * Holds a flower search result as a count in all_num and a list of FlowerInfoEntity items, on top
 * of what BaseResponseEntity carries.
 */
package com.prirolor.greenFinger.main.discovery.dictionary.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.List;

public class SearchFlowerResponseEntity extends BaseResponseEntity {

    private int all_num;
    /**
     * all_num is kept apart from this list, and nothing checks it against the list's size.
     */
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
        // Stores the caller's list reference as is, so later changes to that list show through
        // getList.
        this.list = list;
    }
}
