package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MCColorUtil {

	/**
	 * Shows text with the characters from start to end in the colour named colorResName.
	 */
	public static void setTextViewPart(Context context, TextView textView, String text, int start, int end,
			String colorResName) {
		SpannableString spannable = new SpannableString(text);
		if (start < end) {
			spannable.setSpan(new ForegroundColorSpan(MCResource.getInstance(context).getColor(colorResName)), start,
					end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
	}
}
