package com.prirolor.greenFinger.main;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Reply of notice/unread_count: how many messages the signed-in user has not read. Also posted on
 * the EventBus, empty, when the user opens the message centre, so the main screen drops its mark.
 */
public class MessageCountEntity extends BaseResponseEntity {
    private int count;

    public int getCount() {
        return count;
    }
}
