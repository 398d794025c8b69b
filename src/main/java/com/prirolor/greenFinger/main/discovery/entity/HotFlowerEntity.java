package com.prirolor.greenFinger.main.discovery.entity;

/**
 * The hot flowers section of the discovery page. No field of it is read.
 */
public class HotFlowerEntity {
}
