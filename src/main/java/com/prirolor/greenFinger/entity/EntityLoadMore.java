/*
 * Empty class with no state, so instances differ only by type.
 */
package com.prirolor.greenFinger.entity;

public class EntityLoadMore {
}
