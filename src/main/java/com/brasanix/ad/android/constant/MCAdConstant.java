package com.brasanix.ad.android.constant;

/**
 * Constants of the ad part.
 */
public interface MCAdConstant {

}
