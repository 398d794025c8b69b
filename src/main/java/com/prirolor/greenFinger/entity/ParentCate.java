package com.prirolor.greenFinger.entity;

import java.io.Serializable;

/**
 * The parent category of a post's categories. No field of it is read. Serializable because
 * PublishListItem, which holds it, is handed on in Intents.
 */
public class ParentCate implements Serializable {
}
