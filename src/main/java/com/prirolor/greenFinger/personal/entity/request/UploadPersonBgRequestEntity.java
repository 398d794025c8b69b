/*
 * Request type that adds one File reference, bg_cover, to the base request fields; only the
 * reference is stored, and no file content is read here.
 */
package com.prirolor.greenFinger.personal.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

import java.io.File;

public class UploadPersonBgRequestEntity extends BaseRequestEntity {
    private File bg_cover;

    public File getBg_cover() {
        return bg_cover;
    }

    public void setBg_cover(File bg_cover) {
        this.bg_cover = bg_cover;
    }
}
