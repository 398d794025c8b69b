package com.prirolor.greenFinger.main.homepage.detail.knowledge.entity;

/**
 * Marks the "no reply yet" row at the end of an article's comments. Carries no fields.
 */
public class NoReplyEntity {
}
