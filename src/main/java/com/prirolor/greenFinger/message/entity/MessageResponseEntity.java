package com.prirolor.greenFinger.message.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * The message centre: the unread counts of likes, new followers and notifications, and one page of
 * the comments, replies and mentions addressed to the user, the newest first.
 */
public class MessageResponseEntity extends BaseResponseEntity {
    private NoticeCount notice_count;
    private ArrayList<ListBean> list;

    public NoticeCount getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(NoticeCount notice_count) {
        this.notice_count = notice_count;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * Unread counts as text; "0" shows no badge.
     */
    public static class NoticeCount {
        private String like_num;
        private String fans_num;
        private String notify_num;

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getNotify_num() {
            return notify_num;
        }

        public void setNotify_num(String notify_num) {
            this.notify_num = notify_num;
        }
    }

    /**
     * One message. type: 1 a comment on the user's post, 5 a mention in a post, 7 a mention in a
     * comment, 6 a notice shown as text. feed_id is the post it is about, feed_type that post's
     * type; for a forwarded post (Constants.FORWARDING) opt_id is the forwarding post. opt_user_id,
     * user_name, head_pic, pic_time and is_vip are of the user who wrote it.
     */
    public static class ListBean {
        private String id;
        private String type;
        private int feed_type;
        private String feed_id;
        private String opt_id;
        private String opt_user_id;
        private String user_name;
        private String head_pic;
        private String pic_time;
        private int is_vip;
        private String content;
        private String thumb_url;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getFeed_type() {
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

        public String getContent() {
            return content;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
