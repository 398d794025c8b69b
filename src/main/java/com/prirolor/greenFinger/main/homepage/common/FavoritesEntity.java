package com.prirolor.greenFinger.main.homepage.common;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of a favourite or unfavourite: the session fields and the post id.
 */
public class FavoritesEntity extends BaseRequestEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
