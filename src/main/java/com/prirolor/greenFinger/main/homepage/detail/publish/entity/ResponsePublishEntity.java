/*
 * Response wrapper that adds one PublishListItem, held in info, to whatever BaseResponseEntity
 * carries, with no logic beyond its getter and setter.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

public class ResponsePublishEntity extends BaseResponseEntity {

    private PublishListItem info;

    public PublishListItem getInfo() {
        return info;
    }

    public void setInfo(PublishListItem info) {
        this.info = info;
    }
}
