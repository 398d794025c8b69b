package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.EntityRandomUser;

/**
 * Response that adds one EntityRandomUser, held in the field named list, to BaseResponseEntity.
 * The accessors store and return that reference unchanged.
 */
public class ResponseEliteInterest extends BaseResponseEntity {

    private EntityRandomUser list;

    public EntityRandomUser getList() {
        return list;
    }

    public void setList(EntityRandomUser list) {
        this.list = list;
    }
}
