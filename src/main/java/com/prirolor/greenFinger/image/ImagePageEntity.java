package com.prirolor.greenFinger.image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the image pager opens with: the pictures, the one shown first (position, from 0), and what
 * a report of a picture names — the report style, the post or flower id and, for a comment's
 * picture, the comment id.
 */
public class ImagePageEntity implements Serializable {
    private int position;
    private String style;
    private String id;
    private String cmt_id;
    private ArrayList<ImageInfoEntity> imageInfoArrayList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public ArrayList<ImageInfoEntity> getImageInfoArrayList() {
        return imageInfoArrayList;
    }

    public void setImageInfoArrayList(ArrayList<ImageInfoEntity> imageInfoArrayList) {
        this.imageInfoArrayList = imageInfoArrayList;
    }
}
