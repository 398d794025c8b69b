/*
 * Response wrapper adding a list of PublishListItem diary entries to the base response fields. The
 * list is null until set.
 */
package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.util.ArrayList;

public class ResponseDiaryEntity extends BaseResponseEntity {

    private ArrayList<PublishListItem> list;

    public ArrayList<PublishListItem> getList() {
        return list;
    }

    public void setList(ArrayList<PublishListItem> list) {
        this.list = list;
    }
}
