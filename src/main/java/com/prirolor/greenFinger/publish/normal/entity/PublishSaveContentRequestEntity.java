package com.prirolor.greenFinger.publish.normal.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body that publishes a post: its type, text, mentioned users (uids), the uploaded pictures
 * (files_list, tag ids joined by "||"); an article adds title and category_id, a flower post the
 * flower (fid) and whether it also becomes a growth diary (to_growing) and album pictures
 * (to_album).
 */
public class PublishSaveContentRequestEntity extends BaseRequestEntity {
    private String type;
    private String title;
    private String content;
    private String uids;
    private String files_list;
    private String category_id;
    private String fid;
    private String to_growing;
    private String to_album;

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTo_growing(String to_growing) {
        this.to_growing = to_growing;
    }

    public void setTo_album(String to_album) {
        this.to_album = to_album;
    }
}
