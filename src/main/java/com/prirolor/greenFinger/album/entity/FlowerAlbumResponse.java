package com.prirolor.greenFinger.album.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;
import java.util.ArrayList;

/**
 * Answer of flower/pic_list/: one page of the flower's album, newest first.
 */
public class FlowerAlbumResponse extends BaseResponseEntity {
    private ArrayList<AlbumEntity> list;

    public ArrayList<AlbumEntity> getList() {
        return list;
    }
}
