package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower/show/: the flower fid of the user uid.
 */
public class RequestFlowerInfoEntity extends BaseRequestEntity {
    private String uid;
    private String fid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
