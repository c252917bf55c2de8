/*
 * Resolves a resource ID at runtime from its type and name within the context's own package.
 */
package com.brasanix.share.android.activity.utils;

import android.content.Context;
import android.content.res.Resources;

public class MCShareResourceUtil {

	public static int getR(Context ctx, String resourcesType, String location) {

		// Zero is returned when the name is not found or the lookup throws.
		int resId = 0;

		try {

			String pkg = ctx.getPackageName();
			Resources resources = ctx.getResources();

			resId = resources.getIdentifier(location, resourcesType,pkg);

		} catch (Exception e) {

			e.printStackTrace();

		}
		return resId;
	}
}
