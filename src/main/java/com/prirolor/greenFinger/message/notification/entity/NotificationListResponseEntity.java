package com.prirolor.greenFinger.message.notification.entity;

import com.prirolor.greenFinger.message.like.entity.NewLikeResponseEntity;

/**
 * One page of the notifications of the signed-in user, the newest first, in the rows of the likes
 * page. type: 8 a post forwarded, 17 a comment picked as best answer, 18 a post kept as favourite
 * (feed_id and feed_type, as text, are the post); 13 a flower kept as favourite, 14 a flower shared
 * (opt_id is the flower); 16 the user's page shared. text tells what happened; opt_user_id,
 * user_name, head_pic, pic_time and is_vip are of the user who did it.
 */
public class NotificationListResponseEntity extends NewLikeResponseEntity {
}
