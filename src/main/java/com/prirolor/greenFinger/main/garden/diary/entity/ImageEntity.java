package com.prirolor.greenFinger.main.garden.diary.entity;

import java.io.Serializable;

/**
 * A picture of the diary being written: a new one is a local file path, an old one (isNew false)
 * is the URL and tag_id of a picture the diary already has.
 */
public class ImageEntity implements Serializable {
    private String path;
    private boolean isNew;
    private String tag_id;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
