package com.prirolor.greenFinger.main.homepage.detail.publish.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.List;

/**
 * The users the signed-in user follows, the people a comment may mention.
 */
public class ResponseFriendsEntity extends BaseResponseEntity {

    private List<FriendsList> list;

    public List<FriendsList> getList() {
        return list;
    }

    /**
     * One followed user. No field of it is read; the detail screens only keep the list.
     */
    public static class FriendsList {
    }
}
