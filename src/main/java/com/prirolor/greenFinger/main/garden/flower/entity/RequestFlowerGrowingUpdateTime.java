package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower_growing/update_time/: moves the diary id to the date add_time (unix seconds).
 */
public class RequestFlowerGrowingUpdateTime extends BaseRequestEntity {
    private String fid;
    private String id;
    private String add_time;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
