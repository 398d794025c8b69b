/*
 * Response body holding a string total all_num and a list of PublishListItem. Unlike the classes
 * around it, it does not extend BaseResponseEntity, so it carries no base response fields.
 */
package com.prirolor.greenFinger.personal.entity.response;

import com.prirolor.greenFinger.entity.PublishListItem;

import java.util.ArrayList;

public class PersonalPublishResponseEntity {

    private String all_num;
    private ArrayList<PublishListItem> list;

    public ArrayList<PublishListItem> getList() {
        return list;
    }

    public void setList(ArrayList<PublishListItem> list) {
        this.list = list;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }
}
