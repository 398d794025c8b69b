/*
 * Response body that combines a user's info, a flower list, a list of published items and the two
 * totals plant_count and publish_count, on top of the base response fields. Both totals are
 * strings, and both lists stay null until they are set.
 */
package com.prirolor.greenFinger.personal.entity.response;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.util.ArrayList;

public class PersonalResponseEntity extends BaseResponseEntity{
    private BaseUserInfoEntity info;
    private ArrayList<FlowerInfoEntity> list;
    /**
     * Named in camel case, unlike the snake_case fields beside it, so a JSON mapping by field name
     * would look for a key spelled exactly this way.
     */
    private ArrayList<PublishListItem> publishListItemArrayList;
    private String plant_count;
    private String publish_count;

    public BaseUserInfoEntity getInfo() {
        return info;
    }

    public void setInfo(BaseUserInfoEntity info) {
        this.info = info;
    }

    public ArrayList<FlowerInfoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FlowerInfoEntity> list) {
        this.list = list;
    }

    public ArrayList<PublishListItem> getPublishListItemArrayList() {
        return publishListItemArrayList;
    }

    public void setPublishListItemArrayList(ArrayList<PublishListItem> publishListItemArrayList) {
        this.publishListItemArrayList = publishListItemArrayList;
    }

    public String getPlant_count() {
        return plant_count;
    }

    public void setPlant_count(String plant_count) {
        this.plant_count = plant_count;
    }

    public String getPublish_count() {
        return publish_count;
    }

    public void setPublish_count(String publish_count) {
        this.publish_count = publish_count;
    }
}
