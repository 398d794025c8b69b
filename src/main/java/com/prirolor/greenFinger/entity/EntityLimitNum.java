/*
 * Holds three int values, feed_limit, flower_limit and need_vip, with plain accessors and no
 * checks. need_vip is an int, not a boolean, so callers compare it to a number; each field reads 0
 * until set.
 */
package com.prirolor.greenFinger.entity;

public class EntityLimitNum {
    private int feed_limit;
    private int flower_limit;
    private int need_vip;

    public int getNeed_vip() {
        return need_vip;
    }

    public void setNeed_vip(int need_vip) {
        this.need_vip = need_vip;
    }

    public int getFeed_limit() {
        return feed_limit;
    }

    public void setFeed_limit(int feed_limit) {
        this.feed_limit = feed_limit;
    }

    public int getFlower_limit() {
        return flower_limit;
    }

    public void setFlower_limit(int flower_limit) {
        this.flower_limit = flower_limit;
    }
}
