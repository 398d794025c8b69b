/*
 * Groups the garden screen's data in one response: weather, notifications and a list of flower
 * records, on top of the base response fields. If Gson fills this class, the JSON keys must match
 * these camelCase field names.
 */
package com.prirolor.greenFinger.main.garden.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;

import java.util.ArrayList;

public class GardenResponseEntity extends BaseResponseEntity {
    /**
     * The notification holder is itself a full response entity, so it carries its own error code
     * and message.
     */
    private WeatherEntity weatherEntity;
    private NotifyEntity notifyEntity;

    /**
     * This may be null when nothing has set it, so callers should check it before iterating.
     */
    private ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList;

    public WeatherEntity getWeatherEntity() {
        return weatherEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }

    public NotifyEntity getNotifyEntity() {
        return notifyEntity;
    }

    public void setNotifyEntity(NotifyEntity notifyEntity) {
        this.notifyEntity = notifyEntity;
    }

    public ArrayList<FlowerInfoEntity> getFlowerInfoEntityArrayList() {
        return flowerInfoEntityArrayList;
    }

    public void setFlowerInfoEntityArrayList(ArrayList<FlowerInfoEntity> flowerInfoEntityArrayList) {
        this.flowerInfoEntityArrayList = flowerInfoEntityArrayList;
    }
}
