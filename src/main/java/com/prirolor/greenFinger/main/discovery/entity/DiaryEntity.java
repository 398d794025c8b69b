package com.prirolor.greenFinger.main.discovery.entity;

import java.util.List;

/**
 * The growth diaries section of the discovery page: its type, title, count and flowers.
 */
public class DiaryEntity {
    private int type;
    private String title;
    private int all_num;
    private List<FlowerEntity> list;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getAll_num() {
        return all_num;
    }

    public List<FlowerEntity> getList() {
        return list;
    }
}
