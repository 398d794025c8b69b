package com.prirolor.greenFinger.collect.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of removing a flower from the favourites: its owner uid and its id fid.
 */
public class CollectDeleteFlowerEntity extends BaseRequestEntity {
    private String uid;
    private String fid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
