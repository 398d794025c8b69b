package com.prirolor.greenFinger.image;

import java.io.Serializable;

/**
 * One picture of the image pager: the urls of its sizes and of the original (have_og "1" when one
 * exists), with its width and height as text. Serializable so it travels in an Intent or Bundle.
 */
public class ImageInfoEntity implements Serializable {
    private String url;
    private String middle_url;
    private String thumb_url;
    private String width;
    private String height;
    private String have_og;
    private String og_url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMiddle_url(String middle_url) {
        this.middle_url = middle_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHave_og() {
        return have_og;
    }

    public void setHave_og(String have_og) {
        this.have_og = have_og;
    }

    public String getOg_url() {
        return og_url;
    }

    public void setOg_url(String og_url) {
        this.og_url = og_url;
    }
}
