package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;

/**
 * A picture block of an article: the file of the post's file_list its image tag names.
 */
public class ImageEntity {
    private FileEntity fileEntity;

    public FileEntity getFileEntity() {
        return fileEntity;
    }

    public void setFileEntity(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }
}
