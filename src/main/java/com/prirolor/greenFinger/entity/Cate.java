package com.prirolor.greenFinger.entity;

import java.io.Serializable;

/**
 * A category a post is filed under: its id and name (an article's page links to it). Serializable
 * because PublishListItem, which holds it, is handed on in Intents.
 */
public class Cate implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
