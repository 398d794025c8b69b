package com.prirolor.greenFinger.publish.normal.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;

import java.util.List;

/**
 * Answer to uploading pictures: one file per picture, in upload order, each with the tag_id a
 * post later names it by.
 */
public class PublishUploadImagesResponseEntity extends BaseResponseEntity {
    private List<FileEntity> list;

    public List<FileEntity> getList() {
        return list;
    }
}
