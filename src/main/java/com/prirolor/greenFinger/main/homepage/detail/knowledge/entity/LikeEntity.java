/*
 * Mutable holder for a post's like state: the like count, whether the post was liked, the comment
 * count, and an attached ResponseStatusLikeEntity. Both counts are kept as strings, so any
 * arithmetic needs parsing first.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;

public class LikeEntity {
    /**
     * 点赞数
     */
    private String like_num;

    /**
     * 是否点过赞
     */
    private boolean liked;

    /**
     * 评论数
     */
    private String cmt_num;

    /**
     * Related like-list payload, which stays null until its setter is called.
     */
    private ResponseStatusLikeEntity responseStatusLikeEntity;


    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }


    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getCmt_num() {
        return cmt_num;
    }

    public void setCmt_num(String cmt_num) {
        this.cmt_num = cmt_num;
    }

    public ResponseStatusLikeEntity getResponseStatusLikeEntity() {
        return responseStatusLikeEntity;
    }

    public void setResponseStatusLikeEntity(ResponseStatusLikeEntity responseStatusLikeEntity) {
        this.responseStatusLikeEntity = responseStatusLikeEntity;
    }
}
