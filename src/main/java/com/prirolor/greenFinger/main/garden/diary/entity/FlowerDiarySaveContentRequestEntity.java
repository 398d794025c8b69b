package com.prirolor.greenFinger.main.garden.diary.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of flower_growing/create/ (id null) and flower_growing/edit/: the diary text and its uploaded pictures.
 */
public class FlowerDiarySaveContentRequestEntity extends BaseRequestEntity {
    private String id;
    private String content;
    private String uids;
    private String files_list;
    private String fid;
    private String to_post;
    private String to_album;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }

    public void setFiles_list(String files_list) {
        this.files_list = files_list;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTo_post(String to_post) {
        this.to_post = to_post;
    }

    public void setTo_album(String to_album) {
        this.to_album = to_album;
    }
}
