package com.prirolor.greenFinger.publish.normal.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

/**
 * Answer to publishing (or forwarding) a post: the new post as the feed shows it.
 */
public class PublishSaveContentResponse extends BaseResponseEntity {
    private PublishListItem info;

    public PublishListItem getInfo() {
        return info;
    }
}
