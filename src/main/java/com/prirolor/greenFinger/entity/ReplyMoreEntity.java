package com.prirolor.greenFinger.entity;

/**
 * Marks the "more replies" row of a knowledge detail. Carries no fields, so only its type tells
 * instances apart.
 */
public class ReplyMoreEntity {
}
