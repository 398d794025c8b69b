package com.prirolor.greenFinger.recognition.entity;

/**
 * The row shown when the recognition failed or found nothing; the class alone picks the error
 * layout.
 */
public class ErrorEntity {
}
