package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

/**
 * A text block of an article, the text between two of its pictures.
 */
public class ContentEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
