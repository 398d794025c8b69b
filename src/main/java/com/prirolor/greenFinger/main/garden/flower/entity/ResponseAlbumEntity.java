package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import java.util.ArrayList;

/**
 * Answer of flower/pic_list/ for the flower page: the newest album pictures.
 */
public class ResponseAlbumEntity extends BaseResponseEntity {
    private ArrayList<AlbumEntity> list;

    public ArrayList<AlbumEntity> getList() {
        return list;
    }
}
