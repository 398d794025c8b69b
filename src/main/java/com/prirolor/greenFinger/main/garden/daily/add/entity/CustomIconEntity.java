package com.prirolor.greenFinger.main.garden.daily.add.entity;

/**
 * A custom reminder icon offered on the add/edit screen: grey pic_url, colour color_pic when selected.
 */
public class CustomIconEntity {
    private String type;
    private String pic_url;
    private String color_pic;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getColor_pic() {
        return color_pic;
    }

    public void setColor_pic(String color_pic) {
        this.color_pic = color_pic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
