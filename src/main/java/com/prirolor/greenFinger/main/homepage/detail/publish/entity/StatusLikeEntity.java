package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import java.io.Serializable;

/**
 * One user who liked a post, as the likers list shows them. Serializable because the whole list
 * travels to LikeActivity in an Intent.
 */
public class StatusLikeEntity implements Serializable {
    private String user_id;
    private String user_name;
    private String head_pic;
    private String pic_time;
    private int is_vip;

    public String getUser_id() {
        return user_id;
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
}
