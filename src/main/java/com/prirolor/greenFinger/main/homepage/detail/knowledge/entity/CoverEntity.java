/*
 * Data holder for a list of FileEntity objects; the getter and setter store and return the same
 * list reference rather than a copy.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;

import java.util.ArrayList;

public class CoverEntity {
    private ArrayList<FileEntity> file_list;

    public ArrayList<FileEntity> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<FileEntity> file_list) {
        this.file_list = file_list;
    }
}
