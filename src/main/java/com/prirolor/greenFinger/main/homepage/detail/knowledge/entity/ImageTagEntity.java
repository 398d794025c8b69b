/*
 * Plain data holder pairing two strings, orginStr and tagId, each read and written only through
 * its own getter and setter.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

public class ImageTagEntity {
    private String orginStr;
    private String tagId;

    public String getOrginStr() {
        return orginStr;
    }

    public void setOrginStr(String orginStr) {
        this.orginStr = orginStr;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
