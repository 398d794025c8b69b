package com.prirolor.greenFinger.report.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of a report: what is reported (style, the post or flower id, the comment cmt_id, the picture
 * img_url), the reason (type, a report type id), the user's words and pictures (file_list, tag ids
 * joined by "||").
 */
public class UserReportRequestEntity extends BaseRequestEntity {
    private String style;
    private String id;
    private String cmt_id;
    private String img_url;
    private String type;
    private String content;
    private String file_list;

    public void setStyle(String style) {
        this.style = style;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }
}
