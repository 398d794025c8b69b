package com.prirolor.greenFinger.entity;

import java.io.Serializable;

/**
 * The parent category of a post's categories: its id and name (an article's page links to it).
 * Serializable because PublishListItem, which holds it, is handed on in Intents.
 */
public class ParentCate implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
