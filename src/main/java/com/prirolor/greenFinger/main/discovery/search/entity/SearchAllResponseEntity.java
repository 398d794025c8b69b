/*
 * Holds a combined search response with four result groups: topics, users, flowers and feed items.
 * Each group has an int total (*_all_num) and an ArrayList of its own entity type, read and
 * written through plain accessors on top of BaseResponseEntity. Nothing links a total to its list,
 * so a total can differ from the size of its list, for example when the list holds only part of
 * the results. The fields are declared after their accessors, which has no effect on behaviour.
 */
package com.prirolor.greenFinger.main.discovery.search.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.TopicEntity;

import java.util.ArrayList;

public class SearchAllResponseEntity extends BaseResponseEntity {
    /**
     * Totals are plain ints, so they stay 0 when never set, while the lists further down stay null
     * until set.
     */
    private int topic_all_num;

    public int getTopic_all_num() {
        return topic_all_num;
    }

    public void setTopic_all_num(int topic_all_num) {
        this.topic_all_num = topic_all_num;
    }

    public int getUser_all_num() {
        return user_all_num;
    }

    public void setUser_all_num(int user_all_num) {
        this.user_all_num = user_all_num;
    }

    public int getFlower_all_num() {
        return flower_all_num;
    }

    public void setFlower_all_num(int flower_all_num) {
        this.flower_all_num = flower_all_num;
    }

    public int getFeed_all_num() {
        return feed_all_num;
    }

    public void setFeed_all_num(int feed_all_num) {
        this.feed_all_num = feed_all_num;
    }

    /**
     * Declared after their getters and setters; they are still ordinary instance fields
     * initialised to 0.
     */
    private int user_all_num;
    private int flower_all_num;
    private int feed_all_num;

    public ArrayList<TopicEntity> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<TopicEntity> topic_list) {
        this.topic_list = topic_list;
    }

    public ArrayList<BaseUserInfoEntity> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<BaseUserInfoEntity> user_list) {
        this.user_list = user_list;
    }

    public ArrayList<FlowerInfoEntity> getFlower_list() {
        return flower_list;
    }

    public void setFlower_list(ArrayList<FlowerInfoEntity> flower_list) {
        this.flower_list = flower_list;
    }

    public ArrayList<PublishListItem> getFeed_list() {
        return feed_list;
    }

    public void setFeed_list(ArrayList<PublishListItem> feed_list) {
        this.feed_list = feed_list;
    }

    // 返回结果的具体内容
    private ArrayList<TopicEntity> topic_list;
    /**
     * Like topic_list, each list is a concrete ArrayList rather than List, so a setter accepts
     * only ArrayList instances.
     */
    private ArrayList<BaseUserInfoEntity> user_list;
    private ArrayList<FlowerInfoEntity> flower_list;
    private ArrayList<PublishListItem> feed_list;
}
