/*
 * Response holding a list of per-date entries, each pairing a date string with two lists of notify
 * records, clock_list and history_list. Every field is a plain getter and setter pair with no
 * validation or defaults, so any field that is never set stays null.
 */
package com.prirolor.greenFinger.main.garden.daily.entity;

import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

public class RangeDateNotifyResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One date's entry; the date is kept as the string it was given, without parsing.
     */
    public static class ListBean {
        private String date;
        private ArrayList<BaseNotifyInfoEntity> clock_list;
        private ArrayList<BaseNotifyInfoEntity> history_list;

        public String getDate() {
            return date;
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
}
