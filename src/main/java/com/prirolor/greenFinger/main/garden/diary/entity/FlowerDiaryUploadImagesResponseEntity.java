package com.prirolor.greenFinger.main.garden.diary.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import java.util.ArrayList;

/**
 * Answer of flower_growing/upload_pic/: the uploaded pictures, in upload order, each with the
 * tag_id that flower_growing/create/ and edit/ name in files_list.
 */
public class FlowerDiaryUploadImagesResponseEntity extends BaseResponseEntity {
    private ArrayList<FileEntity> list;

    public ArrayList<FileEntity> getList() {
        return list;
    }
}
