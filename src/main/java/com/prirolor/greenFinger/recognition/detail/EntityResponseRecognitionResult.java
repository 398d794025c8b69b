/*
 * Response body that Gson fills from the recognition detail reply, so field names must match its
 * JSON keys. Either list may be null or empty; the activity adds rows only for lists with entries.
 */
package com.prirolor.greenFinger.recognition.detail;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;

import java.util.ArrayList;

public class EntityResponseRecognitionResult extends BaseResponseEntity {

    private ArrayList<EntityDiary> user_list;
    private ArrayList<PublishListItem> article_list;

    public ArrayList<EntityDiary> getUser_list() {
        return user_list;
    }

    public void setUser_list(ArrayList<EntityDiary> user_list) {
        this.user_list = user_list;
    }

    public ArrayList<PublishListItem> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(ArrayList<PublishListItem> article_list) {
        this.article_list = article_list;
    }
}
