package com.prirolor.greenFinger.message.fans.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * One page of the users who started following the signed-in user, the newest first.
 */
public class NewFollowersResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One new follower: id is the notice (the paging cursor), opt_user_id the follower.
     * is_following is the signed-in user's relation to the follower (Constants follow values).
     */
    public static class ListBean {
        private String id;
        private String opt_user_id;
        private String user_name;
        private String head_pic;
        private String pic_time;
        private int is_vip;
        private int is_following;

        public String getId() {
            return id;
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

        public int getIs_following() {
            return is_following;
        }

        public void setIs_following(int is_following) {
            this.is_following = is_following;
        }
    }
}
