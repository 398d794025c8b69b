package com.prirolor.greenFinger.entity;

/**
 * The "activity" (活动) object of the public config. No field of it is read.
 */
public class EntityHuodong {
}
