package com.prirolor.greenFinger.main.discovery.entity;

/**
 * The hot topics section of the discovery page. No field of it is read.
 */
public class HotTopicEntity {
}
