package com.prirolor.greenFinger.personal.account.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer to uploading a head portrait: the picture's address and its new pic_time, which the app
 * appends to the address so an old cached copy is not shown.
 */
public class AccountInfoUploadHeadPortraitResponseEntity extends BaseResponseEntity {
    private String pic_url;
    private String pic_time;

    public String getPic_url() {
        return pic_url;
    }

    public String getPic_time() {
        return pic_time;
    }
}
