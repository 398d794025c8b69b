package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.io.Serializable;

/**
 * The best answer of a help post: the chosen comment's id, text and author.
 */
public class BestCmtEntity implements Serializable {
    private String cmt_id;
    private String content;
    private BaseUserInfoEntity user;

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
