/*
 * Request body that adds a single fid value to the fields inherited from BaseRequestEntity; fid is
 * public and also has a getter and setter.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

public class RequestPublishEntity extends BaseRequestEntity {

    public String fid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
