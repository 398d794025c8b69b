package com.prirolor.greenFinger.main.garden.daily.entity;

import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day cell of the care calendar: month is zero-based as in Calendar, millis is the day's
 * midnight in unix seconds; clock_list and history_list stay null for a day without reminders.
 */
public class CalendarEntity implements Serializable {
    private int year;
    private int month;
    private int day;
    private long millis;
    private String date;
    private ArrayList<BaseNotifyInfoEntity> clock_list;
    private ArrayList<BaseNotifyInfoEntity> history_list;

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<BaseNotifyInfoEntity> getClock_list() {
        return clock_list;
    }

    public void setClock_list(ArrayList<BaseNotifyInfoEntity> clock_list) {
        this.clock_list = clock_list;
    }

    public ArrayList<BaseNotifyInfoEntity> getHistory_list() {
        return history_list;
    }

    public void setHistory_list(ArrayList<BaseNotifyInfoEntity> history_list) {
        this.history_list = history_list;
    }
}
