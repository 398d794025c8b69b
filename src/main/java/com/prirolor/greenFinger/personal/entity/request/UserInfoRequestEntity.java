package com.prirolor.greenFinger.personal.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of the request for the profile of user uid (the page shown), with the common fields.
 */
public class UserInfoRequestEntity extends BaseRequestEntity {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
