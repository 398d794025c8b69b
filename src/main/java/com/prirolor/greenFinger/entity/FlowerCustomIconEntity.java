/*
 * Realm-stored record for one custom icon, identified by its type string, with two picture strings
 * and a selection flag. Serializable lets instances also pass through Java serialization.
 */
package com.prirolor.greenFinger.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class FlowerCustomIconEntity extends RealmObject implements Serializable {
    /**
     * Realm enforces uniqueness on type. Inserting a second object with the same value through
     * copyToRealm throws, so updates need copyToRealmOrUpdate.
     */
    @PrimaryKey
    private String type;
    private String pic_url;
    private String color_pic;

    private boolean isSelected;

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
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
