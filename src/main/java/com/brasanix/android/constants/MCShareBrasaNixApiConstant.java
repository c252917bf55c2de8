package com.brasanix.android.constants;

/**
 * Constants of the share API.
 */
public interface MCShareBrasaNixApiConstant {

}
