package com.prirolor.greenFinger.entity;

/**
 * Body of the follow and unfollow requests: the common fields plus the other user's id.
 */
public class FollowRequestEntity extends BaseRequestEntity {

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
