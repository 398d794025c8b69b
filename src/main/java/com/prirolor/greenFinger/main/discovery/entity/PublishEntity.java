package com.prirolor.greenFinger.main.discovery.entity;

/**
 * A posts section of the discovery page (help requests, new posts). No field of it is read.
 */
public class PublishEntity {
}
