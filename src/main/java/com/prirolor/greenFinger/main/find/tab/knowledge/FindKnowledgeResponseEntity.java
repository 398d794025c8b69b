package com.prirolor.greenFinger.main.find.tab.knowledge;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.KnowledgeListItem;

import java.util.ArrayList;

/**
 * One page of the find screen's experience articles.
 */
public class FindKnowledgeResponseEntity extends BaseResponseEntity {
    private ArrayList<KnowledgeListItem> list;

    public ArrayList<KnowledgeListItem> getList() {
        return list;
    }
}
