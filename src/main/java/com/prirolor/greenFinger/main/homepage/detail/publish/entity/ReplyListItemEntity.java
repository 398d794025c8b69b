package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

import java.io.Serializable;

/**
 * One comment of a post: its writer, text (with the links HandleTextSpan reads), time, likes and
 * an optional picture. Serializable because ResponseReplyListEntity, which holds it, is.
 */
public class ReplyListItemEntity implements Serializable {
    private String cmt_id;
    private BaseUserInfoEntity user;
    private String content;
    private String og_time;
    private String like_num;
    private boolean is_liked;
    private FileInfo file_info;

    public String getCmt_id() {
        return cmt_id;
    }

    public BaseUserInfoEntity getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getOg_time() {
        return og_time;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public FileInfo getFile_info() {
        return file_info;
    }

    /**
     * The comment's picture: its sizes as text and the urls of each size and of the original.
     */
    public static class FileInfo implements Serializable {
        private String url;
        private String middle_url;
        private String thumb_url;
        private String width;
        private String height;
        private String have_og;
        private String og_url;

        public String getUrl() {
            return url;
        }

        public String getMiddle_url() {
            return middle_url;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getHave_og() {
            return have_og;
        }

        public String getOg_url() {
            return og_url;
        }
    }
}
