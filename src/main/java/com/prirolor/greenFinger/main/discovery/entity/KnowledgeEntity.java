package com.prirolor.greenFinger.main.discovery.entity;

/**
 * The plant care class section of the discovery page. No field of it is read.
 */
public class KnowledgeEntity {
}
