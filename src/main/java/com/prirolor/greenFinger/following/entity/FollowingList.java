package com.prirolor.greenFinger.following.entity;

import com.prirolor.greenFinger.follower.entity.FollowerList;

/**
 * One page of followed users, in the shape of the followers page: all_num is the total as a
 * string from the server, and list holds this page's users.
 */
public class FollowingList extends FollowerList {
}
