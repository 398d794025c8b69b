package com.prirolor.greenFinger.main.garden.daily.add.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of clock/create/ (no cid) and clock/update_single_clock/ (cid set).
 */
public class ClockCreateOrUpdateRequestEntity extends BaseRequestEntity {
    private String type;
    private String cid;
    private String fid;
    private String title;
    private String notice_time;
    private String interval_type;
    private String interval_num;
    private String end_interval;
    private String end_day;
    private String status;
    private String intro;

    public void setType(String type) {
        this.type = type;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public void setInterval_type(String interval_type) {
        this.interval_type = interval_type;
    }

    public void setInterval_num(String interval_num) {
        this.interval_num = interval_num;
    }

    public void setEnd_interval(String end_interval) {
        this.end_interval = end_interval;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
