package com.brasanix.forum.android.constant;

/**
 * Constants of mentioning friends.
 */
public interface MentionFriendConstant {

}
