/*
 * Adds an int is_following to whatever BaseResponseEntity carries; a missing value reads as 0.
 */
package com.prirolor.greenFinger.entity;

public class FollowResponseEntity extends BaseResponseEntity {

    private int is_following;

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

}
