package com.prirolor.greenFinger.main.garden.daily.add.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of clock/destroy/: deletes the reminder cid of the flower fid.
 */
public class ClockDestroyRequestEntity extends BaseRequestEntity {
    private String fid;
    private String cid;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
