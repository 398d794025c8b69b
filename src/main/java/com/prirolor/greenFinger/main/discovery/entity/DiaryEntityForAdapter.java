package com.prirolor.greenFinger.main.discovery.entity;

import java.util.ArrayList;

/**
 * The discovery page's own copy of the diaries section; its list is the one the diary adapter
 * holds, refilled in place.
 */
public class DiaryEntityForAdapter {
    private int type;
    private String title;
    private int all_num;
    private ArrayList<FlowerEntity> list;

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public ArrayList<FlowerEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FlowerEntity> list) {
        this.list = list;
    }
}
