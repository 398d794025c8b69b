/*
 * Wraps the recommended diaries as one list element, so AdapterResult draws all of them as a
 * single horizontal row.
 */
package com.prirolor.greenFinger.recognition.detail;

import java.util.ArrayList;

public class EntityCommend {

    private ArrayList<EntityDiary> diaryArrayList;

    public ArrayList<EntityDiary> getDiaryArrayList() {
        return diaryArrayList;
    }

    public void setDiaryArrayList(ArrayList<EntityDiary> diaryArrayList) {
        this.diaryArrayList = diaryArrayList;
    }
}
