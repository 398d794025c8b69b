package com.prirolor.greenFinger.main.garden.daily.entity;

import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import java.util.ArrayList;

/**
 * A group of reminders of one type (or title) as the daily and history screens draw it.
 */
public class DailyEntity {
    private String iconUrl;
    private String title;
    private String type;
    private ArrayList<BaseNotifyInfoEntity> notifyEntityArrayList;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<BaseNotifyInfoEntity> getNotifyEntityArrayList() {
        return notifyEntityArrayList;
    }

    public void setNotifyEntityArrayList(ArrayList<BaseNotifyInfoEntity> notifyEntityArrayList) {
        this.notifyEntityArrayList = notifyEntityArrayList;
    }
}
