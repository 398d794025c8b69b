package com.prirolor.greenFinger.entity;

import java.io.Serializable;

/**
 * A category a post is filed under. No field of it is read. Serializable because PublishListItem,
 * which holds it, is handed on in Intents.
 */
public class Cate implements Serializable {
}
