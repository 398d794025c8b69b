/*
 * Response wrapper adding one FlowerInfoEntity to the base response fields. It is Serializable, so
 * it can be stored in the Serializable FlowerCenterEntity.
 */
package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.io.Serializable;

public class ResponseFlowerInfoEntity extends BaseResponseEntity implements Serializable {

    private FlowerInfoEntity info;

    public FlowerInfoEntity getInfo() {
        return info;
    }

    public void setInfo(FlowerInfoEntity info) {
        this.info = info;
    }
}
