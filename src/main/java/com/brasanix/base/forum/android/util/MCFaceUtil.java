/*
 * Finds each bracketed face name in the text with one regular expression, resolves it to a
 * drawable through the shared MCResource instance, and covers the whole match with an ImageSpan
 * before setting the text.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a text with its faces: "[name]" of a face drawable (e.g. "[mc_forum_face6]") becomes
 * that picture.
 */
public class MCFaceUtil {

	/**
	 * Group 1 is the name without brackets, and it needs at least one letter, digit or underscore
	 * after face, so "[mc_forum_face]" alone is not matched.
	 */
	private static final Pattern FACE = Pattern.compile("\\[(mc_forum_face\\w+)\\]");

	public static void setStrToFace(TextView textView, String text, Context context) {
		if (text == null) {
			textView.setText("");
			return;
		}
		MCResource resource = MCResource.getInstance(context);
		SpannableString spannable = new SpannableString(text);
		Matcher m = FACE.matcher(text);
		while (m.find()) {
			int drawableId = resource.getDrawableId(m.group(1));
			// An unknown name gives id 0, and its bracketed text then stays as plain characters.
			if (drawableId != 0) {
				spannable.setSpan(new ImageSpan(context, drawableId), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(spannable);
	}
}
