package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.io.Serializable;
import java.util.List;

/**
 * Response that adds a total count, all_num, kept as a String, and a list of PublishListItem to
 * BaseResponseEntity. getList returns the stored list itself, so a caller that changes that list
 * changes this entity.
 */
public class HomepageEntity extends BaseResponseEntity implements Serializable {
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
