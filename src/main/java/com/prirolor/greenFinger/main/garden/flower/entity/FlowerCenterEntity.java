/*
 * Serializable holder that bundles everything one flower-center view draws: the info and
 * experience responses, icon resource ids, album entries and diary entries. It has only getters
 * and setters, and every field is null until set. Serialization succeeds only if each held object
 * is itself serializable.
 */
package com.prirolor.greenFinger.main.garden.flower.entity;

import com.prirolor.greenFinger.entity.PublishListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FlowerCenterEntity implements Serializable {

    private ResponseFlowerInfoEntity flowerInfoEntity;

    private ResponseFlowerExperience flowerExperience;

    /**
     * Holds drawable resource ids, the same element type FlowerCenterExperienceAdapter takes.
     */
    private ArrayList<Integer> resId;

    /**
     * Holds album entries of the type FlowerCenterAlbumAdapter shows; that adapter displays at
     * most ten of them.
     */
    private ArrayList<AlbumEntity> list;

    private ArrayList<PublishListItem> diaryList;

    public ResponseFlowerInfoEntity getFlowerInfoEntity() {
        return flowerInfoEntity;
    }

    public void setFlowerInfoEntity(ResponseFlowerInfoEntity flowerInfoEntity) {
        this.flowerInfoEntity = flowerInfoEntity;
    }

    public ResponseFlowerExperience getFlowerExperience() {
        return flowerExperience;
    }

    public void setFlowerExperience(ResponseFlowerExperience flowerExperience) {
        this.flowerExperience = flowerExperience;
    }

    public ArrayList<Integer> getResId() {
        return resId;
    }

    public void setResId(ArrayList<Integer> resId) {
        this.resId = resId;
    }

    public ArrayList<AlbumEntity> getList() {
        return list;
    }

    public void setList(ArrayList<AlbumEntity> list) {
        this.list = list;
    }

    public ArrayList<PublishListItem> getDiaryList() {
        return diaryList;
    }

    public void setDiaryList(ArrayList<PublishListItem> diaryList) {
        this.diaryList = diaryList;
    }
}
