package com.prirolor.greenFinger.personal.account.gender.entity.request;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of saving the user's gender: "1" boy, "2" girl, anything else secret.
 */
public class ModifyGenderActivityRequestEntity extends BaseRequestEntity {
    private String gender;

    public void setGender(String gender) {
        this.gender = gender;
    }
}
