package com.prirolor.greenFinger.personal.account.signature.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of saving the user's signature (intro).
 */
public class SignatureActivityRequestEntity extends BaseRequestEntity {
    private String intro;

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
