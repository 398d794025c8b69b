package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for the users that uid follows, the people one can mention.
 */
public class RequestFriendsEntity extends BaseRequestEntity {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
