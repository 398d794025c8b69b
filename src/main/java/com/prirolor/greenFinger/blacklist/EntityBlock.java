/*
 * One blocked entry as parsed by Gson: a block id and the blocked user's profile. The activity
 * adds these objects directly to the list its adapter shows.
 */
package com.prirolor.greenFinger.blacklist;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;

public class EntityBlock {
    private String block_id;
    private BaseUserInfoEntity user;

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public BaseUserInfoEntity getUser() {
        return user;
    }

    public void setUser(BaseUserInfoEntity user) {
        this.user = user;
    }
}
