package com.prirolor.greenFinger.recognition.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * Answer of identify/pic/ and identify/deal/: the plants the picture may show, likeliest first;
 * list is null when the picture is not recognised.
 */
public class RecognitionResult extends BaseResponseEntity {
    private ArrayList<RecognitionInfo> list;

    public ArrayList<RecognitionInfo> getList() {
        return list;
    }
}
