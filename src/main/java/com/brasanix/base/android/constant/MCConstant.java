package com.brasanix.base.android.constant;

import java.io.File;

/**
 * Constants of the forum screens.
 */
public interface MCConstant {

	/**
	 * Where the pictures of a topic being written are kept, under MCLibIOUtil.getImageCachePath.
	 */
	public static final String PUBLISH_POSITION_DIR = "publish" + File.separator;
}
