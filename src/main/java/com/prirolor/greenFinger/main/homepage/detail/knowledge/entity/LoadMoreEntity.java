package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

/**
 * 加载更多的实体
 */
public class LoadMoreEntity {

}
