/*
 * Response body of the blacklist request as filled by Gson: the base response fields plus the page
 * of blocked entries.
 */
package com.prirolor.greenFinger.blacklist;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

public class EntityBlacklist extends BaseResponseEntity {
    private ArrayList<EntityBlock> list;

    public ArrayList<EntityBlock> getList() {
        return list;
    }

    public void setList(ArrayList<EntityBlock> list) {
        this.list = list;
    }
}
