/*
 * Holds one page of topics in list and, in all_num, the count of topics across all pages.
 * TopicBean carries each topic's id, title and cover picture.
 */
package com.prirolor.greenFinger.topic.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * A page of topics and how many there are in all.
 */
public class TopicListResponseEntity extends BaseResponseEntity {
    /**
     * all_num stays 0 when it is not filled.
     */
    private int all_num;
    /**
     * list stays null until it is filled or set, so readers must check it before iterating.
     */
    private ArrayList<TopicBean> list;

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public ArrayList<TopicBean> getList() {
        return list;
    }

    public void setList(ArrayList<TopicBean> list) {
        this.list = list;
    }

    /**
     * A topic: its id, title and cover picture.
     */
    public static class TopicBean {
        private String id;
        private String title;
        private String cover;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * title is the only TopicBean field with a setter, so it can be replaced after loading.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }
    }
}
