package com.prirolor.greenFinger.main.discovery.dictionary.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.List;

/**
 * A page of dictionary plants, each row holding one flower.
 */
public class KnowledgeFlowerResponseEntity extends BaseResponseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private FlowerInfoEntity flower;

        public FlowerInfoEntity getFlower() {
            return flower;
        }

        public void setFlower(FlowerInfoEntity flower) {
            this.flower = flower;
        }
    }
}
