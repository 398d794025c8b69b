/*
 * Holds the response body of the daily reminder settings request. On top of the base response
 * fields it carries the user's own reminders in list and the system-recommended ones in
 * default_list. Gson fills both from JSON keys that match these field names.
 */
package com.prirolor.greenFinger.main.garden.daily.setting.entity;

import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

public class SetDailyResponseEntity extends BaseResponseEntity {

    //自己添加的事件
    private ArrayList<BaseNotifyInfoEntity> list;

    //系统提供的事件
    private ArrayList<BaseNotifyInfoEntity> default_list;

    public ArrayList<BaseNotifyInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BaseNotifyInfoEntity> list) {
        this.list = list;
    }

    public ArrayList<BaseNotifyInfoEntity> getDefault_list() {
        return default_list;
    }

    public void setDefault_list(ArrayList<BaseNotifyInfoEntity> default_list) {
        this.default_list = default_list;
    }
}
