/*
 * Request body for the recognition detail call, turned into JSON by Gson in RecognitionResultM, so
 * field names become JSON keys. It adds the plant name and three requested counts to the common
 * fields of BaseRequestEntity.
 */
package com.prirolor.greenFinger.recognition.detail;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class EntityRequestRecognitionResult extends BaseRequestEntity {

    private String name;
    private int growing_num;
    private int article_num;
    private int pic_num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGrowing_num() {
        return growing_num;
    }

    public void setGrowing_num(int growing_num) {
        this.growing_num = growing_num;
    }

    public int getArticle_num() {
        return article_num;
    }

    public void setArticle_num(int article_num) {
        this.article_num = article_num;
    }

    public int getPic_num() {
        return pic_num;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
    }
}
