package com.prirolor.greenFinger.main.discovery.search.detail.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.TopicEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of topics found by a search.
 */
public class TopicListEntity extends BaseResponseEntity implements Serializable {
    private List<TopicEntity> list;

    public List<TopicEntity> getList() {
        return list;
    }

    public void setList(List<TopicEntity> list) {
        this.list = list;
    }
}
