package com.prirolor.greenFinger.main.find.entity;

import java.util.ArrayList;

/**
 * The knowledge-category section of the discovery reply: its type code, title, count and items.
 */
public class KnowledgeTypeEntity {
    private int type;
    private String title;
    private int all_num;
    private ArrayList<KnowledgeTypeItemEntity> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public ArrayList<KnowledgeTypeItemEntity> getList() {
        return list;
    }

    public void setList(ArrayList<KnowledgeTypeItemEntity> list) {
        this.list = list;
    }
}
