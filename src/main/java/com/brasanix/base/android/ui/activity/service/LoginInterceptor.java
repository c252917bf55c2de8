package com.brasanix.base.android.ui.activity.service;

import android.content.Context;
import android.content.Intent;

import com.brasanix.base.android.ui.activity.UserLoginActivity;
import com.brasanix.forum.android.service.impl.UserServiceImpl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Lets a screen that needs a logged-in user go on, or sends the user to the login screen first.
 */
public class LoginInterceptor {

	/**
	 * True when a user is logged in, and the caller opens target itself. Otherwise opens the login
	 * screen, which opens target with params as extras after a good login, and returns false.
	 */
	public static boolean doInterceptor(Context context, Class<?> target, HashMap<String, Serializable> params) {
		if (new UserServiceImpl(context).getLoginUserId() > 0) {
			return true;
		}
		Intent intent = new Intent(context, UserLoginActivity.class);
		intent.putExtra(UserLoginActivity.GO_TO_ACTIVITY_CLASS, target);
		intent.putExtra(UserLoginActivity.GO_PARAM, params);
		context.startActivity(intent);
		return false;
	}
}
