package com.prirolor.greenFinger.collect.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.util.ArrayList;

/**
 * One page of the posts the user keeps as favourites, the latest kept first. list stays null until
 * set.
 */
public class CollectPublishResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One favourite: id is the favourite itself (the paging cursor), feed_id the post it keeps.
     * type is the post type as text (Constants.NORMAL ... KNOWLEDGE).
     */
    public static class ListBean {
        private String id;
        private String feed_id;
        private String type;
        private String title;
        private String content;
        private String add_time;
        private String thumb_url;
        private BaseUserInfoEntity user;

        public String getId() {
            return id;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public BaseUserInfoEntity getUser() {
            return user;
        }
    }
}
