package com.prirolor.greenFinger.recognition.entity;

/**
 * The row shown while the recognition runs; the class alone picks the wait layout.
 */
public class WaitEntity {
}
