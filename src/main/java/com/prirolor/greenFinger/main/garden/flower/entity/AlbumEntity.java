/*
 * Holds one album picture: nine string fields filled from the server response, which have only
 * getters, plus three client-side fields that also have setters. Being Serializable, the whole
 * object can be written out and restored, including any selection state the picking screens have
 * set.
 */
package com.prirolor.greenFinger.main.garden.flower.entity;

import java.io.Serializable;

/**
 * One picture of a flower's album as flower/pic_list/ sends it. localPath, flowerName and selected
 * are kept by the screens that pick pictures; Gson leaves them at their defaults.
 */
public class AlbumEntity implements Serializable {
    private String id;
    private String url;
    private String middle_url;
    private String thumb_url;
    /**
     * width and height arrive as strings, so any size arithmetic must parse them first and handle
     * a null or non-numeric value.
     */
    private String width;
    private String height;
    /**
     * have_og is a string flag rather than a boolean, so callers compare its text.
     */
    private String have_og;
    private String og_url;
    private String add_time;
    private String localPath;
    private String flowerName;
    /**
     * Starts false, so every freshly parsed picture is unselected until setSelected is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getMiddle_url() {
        return middle_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getHave_og() {
        return have_og;
    }

    public String getOg_url() {
        return og_url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFlowerName() {
        return flowerName;
    }

    public void setFlowerName(String flowerName) {
        this.flowerName = flowerName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
