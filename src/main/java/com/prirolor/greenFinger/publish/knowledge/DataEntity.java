package com.prirolor.greenFinger.publish.knowledge;

/**
 * One row of the article editor list: its type (cover 0, title 1, text 2, picture 3) and its
 * content — a text, or the path or URL of a picture.
 */
public class DataEntity {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
