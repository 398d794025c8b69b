package com.prirolor.greenFinger.message.like.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * One page of the likes of the signed-in user's posts, comments and page cover, the newest first.
 */
public class NewLikeResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One like. type: 2 a post liked, 4 a comment liked, 11 the page cover liked. feed_id and
     * feed_type (as text) are the post it is about; text says what was liked and thumb_url shows
     * its picture. opt_user_id, user_name, head_pic, pic_time and is_vip are of the user who liked.
     * The notifications page (NotificationListResponseEntity) has the same rows, with its own types.
     */
    public static class ListBean {
        private String id;
        private String type;
        private String feed_type;
        private String feed_id;
        private String opt_id;
        private String opt_user_id;
        private String user_name;
        private String head_pic;
        private String pic_time;
        private int is_vip;
        private String text;
        private String thumb_url;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getFeed_type() {
            return feed_type;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public String getOpt_id() {
            return opt_id;
        }

        public String getOpt_user_id() {
            return opt_user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getPic_time() {
            return pic_time;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getText() {
            return text;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
