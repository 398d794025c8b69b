/*
 * Pairs a ResponseFlowerInfoEntity with a ResponseFlowerExperience in one object through plain
 * getters and setters. Both fields start as null, and nothing checks or copies what is set. A
 * caller therefore gets back exactly the references last passed in, or null if a setter was never
 * called.
 */
package com.prirolor.greenFinger.entity.refresh;

import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerExperience;
import com.prirolor.greenFinger.main.garden.flower.entity.ResponseFlowerInfoEntity;

public class RefreshFlowerExperienceEntity {
    private ResponseFlowerInfoEntity responseFlowerInfoEntity;
    private ResponseFlowerExperience responseFlowerExperience;

    public ResponseFlowerInfoEntity getResponseFlowerInfoEntity() {
        return responseFlowerInfoEntity;
    }

    public void setResponseFlowerInfoEntity(ResponseFlowerInfoEntity responseFlowerInfoEntity) {
        this.responseFlowerInfoEntity = responseFlowerInfoEntity;
    }

    public ResponseFlowerExperience getResponseFlowerExperience() {
        return responseFlowerExperience;
    }

    public void setResponseFlowerExperience(ResponseFlowerExperience responseFlowerExperience) {
        this.responseFlowerExperience = responseFlowerExperience;
    }
}
