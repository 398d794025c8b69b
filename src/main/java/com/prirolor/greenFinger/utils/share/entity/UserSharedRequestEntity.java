package com.prirolor.greenFinger.utils.share.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body that records one share of a user's page: the session fields and that user's id (uid).
 */
public class UserSharedRequestEntity extends BaseRequestEntity {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
