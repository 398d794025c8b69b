package com.prirolor.greenFinger.main.garden.flower.info;

/**
 * One cell of the experience grid: the entry type, its stored code and the text shown.
 */
public class FlowerExperienceGridViewItemEntity {
    private String type;
    private String content;
    private String text;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
