package com.prirolor.greenFinger.main.garden.daily.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Request of clock/clock_history_period/: reminders due and done between start_time and end_time (unix seconds).
 */
public class RangeDateNotifyRequestEntity extends BaseRequestEntity {
    private String start_time;
    private String end_time;
    private String page;
    private String page_size;

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }
}
