package com.prirolor.greenFinger.main.discovery.entity;

import com.prirolor.greenFinger.entity.PublishListItem;

import java.util.List;

/**
 * A flower with growth diaries as the discovery page shows it: the flower, its diary count and
 * newest diaries (their pictures), and its owner with the owner's watermark setting.
 */
public class FlowerEntity {
    private String flower_id;
    private String flower_name;
    private String growing_num;
    private List<PublishListItem> growing_list;
    private String user_id;
    private String user_name;
    private String head_pic;
    private String pic_time;
    private int is_vip;
    private String watermark_type;

    public String getFlower_id() {
        return flower_id;
    }

    public String getFlower_name() {
        return flower_name;
    }

    public String getGrowing_num() {
        return growing_num;
    }

    public List<PublishListItem> getGrowing_list() {
        return growing_list;
    }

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

    public String getWatermark_type() {
        return watermark_type;
    }
}
