package com.prirolor.greenFinger.personal.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of liking the cover of user uid's page.
 */
public class PersonalCoverLikeRequestEntity extends BaseRequestEntity {
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }
}
