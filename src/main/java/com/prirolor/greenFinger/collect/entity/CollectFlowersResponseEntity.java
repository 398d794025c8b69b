package com.prirolor.greenFinger.collect.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * One page of the flowers the user keeps as favourites, the latest kept first. list stays null
 * until set.
 */
public class CollectFlowersResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One favourite flower: id is the favourite itself (the paging cursor), flower_id the flower,
     * flower_user_id and flower_user_name its owner, show_time when it was kept.
     */
    public static class ListBean {
        private String id;
        private String flower_id;
        private String name;
        private String cover;
        private String pic_time;
        private String flower_user_id;
        private String flower_user_name;
        private String show_time;

        public String getId() {
            return id;
        }

        public String getFlower_id() {
            return flower_id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getPic_time() {
            return pic_time;
        }

        public String getFlower_user_id() {
            return flower_user_id;
        }

        public String getFlower_user_name() {
            return flower_user_name;
        }

        public String getShow_time() {
            return show_time;
        }
    }
}
