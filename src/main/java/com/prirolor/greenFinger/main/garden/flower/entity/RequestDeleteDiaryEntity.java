package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower_growing/destroy/: deletes the diary id of the flower fid.
 */
public class RequestDeleteDiaryEntity extends BaseRequestEntity {
    private String id;
    private String fid;

    public void setId(String id) {
        this.id = id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
