package com.prirolor.greenFinger.main.discovery.dictionary.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for the featured plants of a dictionary (type) — num of them.
 */
public class KnowledgeEliteRequestEntity extends BaseRequestEntity {
    private String type;
    private String num;

    public void setType(String type) {
        this.type = type;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
