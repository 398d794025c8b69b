/*
 * Response to sending a reply: holds a ReplyListItemEntity under cmt_info, a content string and an
 * all_num_desc string, each a plain field with a getter and setter.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

public class ResponseSendReplyEntity extends BaseResponseEntity {


    private ReplyListItemEntity cmt_info;
    private String content;
    /**
     * Same name and String type as the field in ResponseReplyListEntity.
     */
    private String all_num_desc;

    public ReplyListItemEntity getCmt_info() {
        return cmt_info;
    }

    public void setCmt_info(ReplyListItemEntity cmt_info) {
        this.cmt_info = cmt_info;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAll_num_desc() {
        return all_num_desc;
    }

    public void setAll_num_desc(String all_num_desc) {
        this.all_num_desc = all_num_desc;
    }
}
