/*
 * Response model for one list of PublishListItem entries with its all_num total; unlike the flower
 * and user list models here, all_num is held as a String, so callers must parse it before using it
 * as a number.
 */
package com.prirolor.greenFinger.main.discovery.search.detail.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.io.Serializable;
import java.util.List;

public class PublishListEntity extends BaseResponseEntity implements Serializable {
    private String all_num;

    private List<PublishListItem> list;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public List<PublishListItem> getList() {
        return list;
    }

    public void setList(List<PublishListItem> list) {
        this.list = list;
    }
}
