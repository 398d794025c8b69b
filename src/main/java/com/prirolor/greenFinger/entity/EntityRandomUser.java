/*
 * Groups a title and an elite_type string with a list of BaseUserInfoEntity.
 */
package com.prirolor.greenFinger.entity;

import java.util.ArrayList;

public class EntityRandomUser {
    private String title;
    private String elite_type;
    private ArrayList<BaseUserInfoEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getElite_type() {
        return elite_type;
    }

    public void setElite_type(String elite_type) {
        this.elite_type = elite_type;
    }

    /**
     * Returns the stored list itself, not a copy, so the caller's changes alter this object; it is
     * null until setList is called.
     */
    public ArrayList<BaseUserInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BaseUserInfoEntity> list) {
        this.list = list;
    }
}
