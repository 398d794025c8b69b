/*
 * Serializable response that holds a list of StatusLikeEntity items.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseStatusLikeEntity extends BaseResponseEntity implements Serializable {

    /**
     * Declared as ArrayList rather than List, so setList accepts only that concrete type.
     */
    private ArrayList<StatusLikeEntity> list;

    public ArrayList<StatusLikeEntity> getList() {
        return list;
    }

    public void setList(ArrayList<StatusLikeEntity> list) {
        this.list = list;
    }
}
