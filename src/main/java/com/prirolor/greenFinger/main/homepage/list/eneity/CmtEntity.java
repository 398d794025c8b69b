package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.io.Serializable;

/**
 * One comment shown under a post in a list: its id, text and author.
 */
public class CmtEntity implements Serializable {
    private String cmt_id;
    private String content;
    private BaseUserInfoEntity user;

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BaseUserInfoEntity getUser() {
        return user;
    }

    public void setUser(BaseUserInfoEntity user) {
        this.user = user;
    }
}
