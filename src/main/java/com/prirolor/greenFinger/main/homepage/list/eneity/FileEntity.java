/*
 * Serializable record of one media file: a tag id, width and height, thumb, middle and full URLs,
 * plus og_url and a have_og marker. Every field is a String, so callers must parse width and
 * height before using them as numbers. The accessors only read and write the fields and do no
 * checking, so unset fields stay null.
 */
package com.prirolor.greenFinger.main.homepage.list.eneity;

import java.io.Serializable;

public class FileEntity implements Serializable {
    private String tag_id;
    private String width;
    private String height;
    private String thumb_url;
    private String middle_url;
    private String url;
    private String og_url;
    private String have_og;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getMiddle_url() {
        return middle_url;
    }

    public void setMiddle_url(String middle_url) {
        this.middle_url = middle_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOg_url() {
        return og_url;
    }

    public void setOg_url(String og_url) {
        this.og_url = og_url;
    }

    public String getHave_og() {
        return have_og;
    }

    public void setHave_og(String have_og) {
        this.have_og = have_og;
    }
}
