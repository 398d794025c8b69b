package com.prirolor.greenFinger.entity.refresh;

/**
 * Posted when the relation to a user changes on their profile, so the lists that opened it can
 * update the row. is_following is one of the Constants follow values as text, or null when the
 * relation is not known.
 */
public class RefreshPersonalRelationEntity {

    private String is_following;

    public String getIs_following() {
        return is_following;
    }

    public void setIs_following(String is_following) {
        this.is_following = is_following;
    }
}
