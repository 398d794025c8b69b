/*
 * Holds the sizes and addresses of one picture for the grid, read once from a FileEntity and
 * exposed through getters only.
 */
package com.prirolor.greenFinger.view;

import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;

/**
 * One picture of a nine-grid: the sizes and addresses of a post's file. Width and height stay
 * text as the server sends them.
 */
public class NineGridLayoutImageEntity {

    private String width;

    private String height;

    private String thumb_url;

    private String middle_url;

    private String url;

    private String og_url;

    private String have_og;

    /**
     * Every value is read from fileEntity here; later changes to that FileEntity do not reach this
     * object.
     */
    public NineGridLayoutImageEntity(FileEntity fileEntity) {
        this.width = fileEntity.getWidth();
        this.height = fileEntity.getHeight();
        this.thumb_url = fileEntity.getThumb_url();
        this.middle_url = fileEntity.getMiddle_url();
        this.url = fileEntity.getUrl();
        this.og_url = fileEntity.getOg_url();
        this.have_og = fileEntity.getHave_og();
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getMiddle_url() {
        return middle_url;
    }

    public String getUrl() {
        return url;
    }

    public String getOg_url() {
        return og_url;
    }

    public String getHave_og() {
        return have_og;
    }
}
