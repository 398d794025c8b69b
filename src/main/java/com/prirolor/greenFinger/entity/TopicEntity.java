package com.prirolor.greenFinger.entity;

/**
 * A topic in search results: id, title, cover image and how many posts use it.
 */
public class TopicEntity {

    private String id;

    private String title;

    private String cover;

    private String use_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUse_num() {
        return use_num;
    }
}
