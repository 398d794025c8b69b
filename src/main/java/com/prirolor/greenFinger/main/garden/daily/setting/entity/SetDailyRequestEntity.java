package com.prirolor.greenFinger.main.garden.daily.setting.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of clock/flower_clocks/: the reminders of the flower fid and the system suggestions.
 */
public class SetDailyRequestEntity extends BaseRequestEntity {
    private String fid;

    public void setFid(String fid) {
        this.fid = fid;
    }
}
