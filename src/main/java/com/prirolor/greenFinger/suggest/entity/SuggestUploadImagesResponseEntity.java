package com.prirolor.greenFinger.suggest.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * Answer of user_report/upload_pic/: one entry per uploaded picture, in upload order.
 */
public class SuggestUploadImagesResponseEntity extends BaseResponseEntity {
    private ArrayList<ImageBean> list;

    public ArrayList<ImageBean> getList() {
        return list;
    }

    public static class ImageBean {
        private String tag_id;

        public String getTag_id() {
            return tag_id;
        }
    }
}
