package com.prirolor.greenFinger.scan_login;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of scan/login: the session fields and the sid read from the QR code of the web login page.
 */
public class EntityScanLoginRequest extends BaseRequestEntity {
    private String sid;

    public void setSid(String sid) {
        this.sid = sid;
    }
}
