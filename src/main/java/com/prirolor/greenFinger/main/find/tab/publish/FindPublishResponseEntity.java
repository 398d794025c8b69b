package com.prirolor.greenFinger.main.find.tab.publish;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.util.ArrayList;

/**
 * One page of the find screen's public posts.
 */
public class FindPublishResponseEntity extends BaseResponseEntity {
    private ArrayList<PublishListItem> list;

    public ArrayList<PublishListItem> getList() {
        return list;
    }
}
