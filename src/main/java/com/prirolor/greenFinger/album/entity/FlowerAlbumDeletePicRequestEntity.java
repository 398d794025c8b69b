package com.prirolor.greenFinger.album.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower/destroy_pic_bulk/: deletes the album pictures id_arr of the flower fid.
 */
public class FlowerAlbumDeletePicRequestEntity extends BaseRequestEntity {
    private String fid;
    private String[] id_arr;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setId_arr(String[] id_arr) {
        this.id_arr = id_arr;
    }
}
