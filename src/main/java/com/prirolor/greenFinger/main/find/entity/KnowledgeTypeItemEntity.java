package com.prirolor.greenFinger.main.find.entity;

import java.io.Serializable;

/**
 * One knowledge category of the find screen: id, name and cover picture.
 */
public class KnowledgeTypeItemEntity implements Serializable {
    private String id;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
