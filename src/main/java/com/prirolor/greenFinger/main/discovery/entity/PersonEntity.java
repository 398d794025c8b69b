package com.prirolor.greenFinger.main.discovery.entity;

/**
 * A people section of the discovery page (nearby, common friends, same plants). No field of it is read.
 */
public class PersonEntity {
}
