/*
 * Gson target for the sub-category reply: the common response fields plus the list of sub-level
 * entries that the activity shows after its "all" entry.
 */
package com.prirolor.greenFinger.knowledge;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.KnowledgeSubLevelEntity;

import java.util.ArrayList;

public class KnowledgeSubLevelResponseEntity extends BaseResponseEntity {

    private ArrayList<KnowledgeSubLevelEntity> list;

    public ArrayList<KnowledgeSubLevelEntity> getList() {
        return list;
    }

    public void setList(ArrayList<KnowledgeSubLevelEntity> list) {
        this.list = list;
    }

}
