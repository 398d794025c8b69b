package com.prirolor.greenFinger.album.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower/pic_list/: a page of the flower's album after the picture pre_id (null for the first page).
 */
public class FlowerAlbumRequestEntity extends BaseRequestEntity {
    private String uid;
    private String fid;
    private String pre_id;
    private String page_size;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
