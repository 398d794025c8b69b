/*
 * Wraps a single value of any type in itemInfo, so callers must cast it back when reading.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

public class KnowledgeItemEntity {

    private Object itemInfo;

    public Object getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(Object itemInfo) {
        this.itemInfo = itemInfo;
    }


}
