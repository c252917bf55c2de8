package com.brasanix.forum.android.constant;

/**
 * Constants of the posts API.
 */
public interface PostsApiConstant {

}
