/*
 * Serializable response carrying a list of ReplyListItemEntity entries plus two totals kept as
 * strings, a count and a description; the class only stores what it is given and checks nothing.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class ResponseReplyListEntity extends BaseResponseEntity implements Serializable {

    /**
     * Held as a String rather than a number, so callers must parse it before doing any arithmetic
     * with it.
     */
    private String all_num;
    private String all_num_desc;
    private List<ReplyListItemEntity> list;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public String getAll_num_desc() {
        return all_num_desc;
    }

    public void setAll_num_desc(String all_num_desc) {
        this.all_num_desc = all_num_desc;
    }

    public List<ReplyListItemEntity> getList() {
        return list;
    }

    public void setList(List<ReplyListItemEntity> list) {
        this.list = list;
    }
}
