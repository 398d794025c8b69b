/*
 * Holds a single done_str text value on top of the fields inherited from BaseRequestEntity, read
 * and written through a getter and setter.
 */
package com.prirolor.greenFinger.main.garden.time.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class RequestEntity extends BaseRequestEntity {
    private String done_str;

    public String getDone_str() {
        return done_str;
    }

    public void setDone_str(String done_str) {
        this.done_str = done_str;
    }
}
