package com.prirolor.greenFinger.recognition.entity;

/**
 * Reply of the image search's picture upload: errno 0 on success, with the uploaded picture's url,
 * its query sign and simid for the result page.
 */
public class BaiDuJson {
    private int errno;
    private String url;
    private String querySign;
    private String simid;

    public int getErrno() {
        return errno;
    }

    public String getUrl() {
        return url;
    }

    public String getQuerySign() {
        return querySign;
    }

    public String getSimid() {
        return simid;
    }
}
