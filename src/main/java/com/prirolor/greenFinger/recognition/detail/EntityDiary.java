package com.prirolor.greenFinger.recognition.detail;

import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;

import java.util.ArrayList;

/**
 * A user's plant of the recognised kind, shown as a diary card: the plant, its number of growing
 * diaries, its first pictures and its owner.
 */
public class EntityDiary {
    private String user_id;
    private String user_name;
    private String head_pic;
    private String pic_time;
    private String flower_id;
    private String flower_name;
    private String growing_num;
    private String watermark_type;
    private ArrayList<AlbumEntity> pic_list;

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

    public String getFlower_id() {
        return flower_id;
    }

    public String getFlower_name() {
        return flower_name;
    }

    public String getGrowing_num() {
        return growing_num;
    }

    public String getWatermark_type() {
        return watermark_type;
    }

    public ArrayList<AlbumEntity> getPic_list() {
        return pic_list;
    }
}
