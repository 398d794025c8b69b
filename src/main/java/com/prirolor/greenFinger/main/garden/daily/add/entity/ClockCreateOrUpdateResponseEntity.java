/*
 * Response body for creating or updating a clock entry, carrying the shared response fields from
 * its parent plus one notify-info record in info.
 */
package com.prirolor.greenFinger.main.garden.daily.add.entity;

import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.Serializable;

public class ClockCreateOrUpdateResponseEntity extends BaseResponseEntity implements Serializable {
    private BaseNotifyInfoEntity info;

    public BaseNotifyInfoEntity getInfo() {
        return info;
    }

    public void setInfo(BaseNotifyInfoEntity info) {
        this.info = info;
    }

}
