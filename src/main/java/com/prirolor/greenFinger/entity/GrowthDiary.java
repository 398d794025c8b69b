package com.prirolor.greenFinger.entity;

/**
 * A growth diary entry handed to the hot-plant listeners. No field of it is read yet.
 */
public class GrowthDiary {
}
