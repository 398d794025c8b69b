package com.prirolor.greenFinger.recognition.entity;

import java.io.Serializable;

/**
 * One plant a picture may show: its name, a cover picture and an introduction (text with the app's
 * link spans). Serializable, as the result list hands it to the detail screen in an intent.
 */
public class RecognitionInfo implements Serializable {
    private String name;
    private String cover;
    private String intro;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }
}
