package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of hiding a recommended user: uid is the user the signed-in user no longer wants to see.
 */
public class RequestBlockEliteUserEntity extends BaseRequestEntity {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
