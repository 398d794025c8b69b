package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The original post inside a forwarding. type is the post type as text, e.g. "3".
 */
public class OGInfoEntity implements Serializable {
    private String id;
    private String type;
    private String title;
    private String content;
    private BaseUserInfoEntity user;
    private List<FileEntity> file_list;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public BaseUserInfoEntity getUser() {
        return user;
    }

    public List<FileEntity> getFile_list() {
        return file_list;
    }
}
