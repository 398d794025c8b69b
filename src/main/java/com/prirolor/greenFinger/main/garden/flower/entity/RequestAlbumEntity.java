package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower/pic_list/ from the flower page: a page of the album after last_id.
 */
public class RequestAlbumEntity extends BaseRequestEntity {
    private String uid;
    private String fid;
    private String last_id;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
