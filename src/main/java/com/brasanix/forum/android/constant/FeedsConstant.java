package com.brasanix.forum.android.constant;

/**
 * Constants of forum feeds.
 */
public interface FeedsConstant {

}
