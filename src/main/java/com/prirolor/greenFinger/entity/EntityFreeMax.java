/*
 * Holds two int values, feed_max and flower_max, with plain getters and setters; each reads 0
 * until set.
 */
package com.prirolor.greenFinger.entity;

public class EntityFreeMax {
    private int feed_max;
    private int flower_max;

    public int getFeed_max() {
        return feed_max;
    }

    public void setFeed_max(int feed_max) {
        this.feed_max = feed_max;
    }

    public int getFlower_max() {
        return flower_max;
    }

    public void setFlower_max(int flower_max) {
        this.flower_max = flower_max;
    }
}
