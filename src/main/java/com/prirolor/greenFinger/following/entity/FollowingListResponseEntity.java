package com.prirolor.greenFinger.following.entity;

/**
 * Wraps a single FollowingList, which stays null until set.
 */
public class FollowingListResponseEntity {
    private FollowingList followingList;

    public FollowingList getFollowingList() {
        return followingList;
    }

    public void setFollowingList(FollowingList followingList) {
        this.followingList = followingList;
    }
}
