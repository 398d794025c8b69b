package com.prirolor.greenFinger.knowledge;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body asking for the sub-levels of the knowledge category id.
 */
public class KnowledgeSubLevelRequestEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
