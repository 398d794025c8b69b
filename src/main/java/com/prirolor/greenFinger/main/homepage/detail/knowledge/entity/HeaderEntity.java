package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

/**
 * The head of an article: its title, its author and when it was published.
 */
public class HeaderEntity {
    private String title;
    private BaseUserInfoEntity baseUserInfoEntity;
    private String addTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseUserInfoEntity getBaseUserInfoEntity() {
        return baseUserInfoEntity;
    }

    public void setBaseUserInfoEntity(BaseUserInfoEntity baseUserInfoEntity) {
        this.baseUserInfoEntity = baseUserInfoEntity;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
