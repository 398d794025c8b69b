/*
 * Holds the server's reply to saving a diary entry, adding two published items to the base
 * response fields. Which of the two is filled depends on where the entry was saved.
 */
package com.prirolor.greenFinger.main.garden.diary.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.io.Serializable;

public class ResponseSaveDiary extends BaseResponseEntity implements Serializable {
    /**
     * 保存到分享广场的内容
     */
    private PublishListItem feed_info;

    /**
     * 保存到my notes的内容
     */
    private PublishListItem info;

    /**
     * Gives the item for the notes copy; it may be null if the reply had none.
     */
    public PublishListItem getInfo() {
        return info;
    }

    public void setInfo(PublishListItem info) {
        this.info = info;
    }

    public PublishListItem getFeed_info() {
        return feed_info;
    }

    public void setFeed_info(PublishListItem feed_info) {
        this.feed_info = feed_info;
    }
}
