package com.prirolor.greenFinger.main.garden.daily.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of clock/done_item/: the reminder cid of the flower fid done at done_time (unix seconds).
 */
public class SingleNotifyCommitRequestEntity extends BaseRequestEntity {
    private String fid;
    private String cid;
    private String type;
    private String done_time;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDone_time(String done_time) {
        this.done_time = done_time;
    }
}
