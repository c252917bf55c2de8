package com.brasanix.ad.android.api.constant;

/**
 * Constants of the ad server's API.
 */
public interface BaseRestfulApiConstant {

}
