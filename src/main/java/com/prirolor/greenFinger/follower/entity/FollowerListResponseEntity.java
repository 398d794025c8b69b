/*
 * Wraps a single nullable FollowerList reply.
 */
package com.prirolor.greenFinger.follower.entity;

public class FollowerListResponseEntity {
    private FollowerList followerList;

    public FollowerList getFollowerList() {
        return followerList;
    }

    public void setFollowerList(FollowerList followerList) {
        this.followerList = followerList;
    }
}
