package com.brasanix.base.android.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.brasanix.android.service.impl.FileTransferServiceImpl;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.MCLibIOUtil;
import com.brasanix.forum.android.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Hands text, and an image where there is one, to the host's share chooser. A non-empty shareUrl
 * or smsUrl is added to the text.
 */
public class MCForumLaunchShareHelper {

	public static void shareContent(String content, String shareUrl, String smsUrl, Context context) {
		share(buildText(content, shareUrl, smsUrl), null, context);
	}

	/**
	 * Shares the text with the image of a topic ("<topicId>-1") or a reply ("<replyPostsId>-0"),
	 * fetched from the forum server; without the image when it can't be had.
	 */
	public static void shareContentWithImageUrl(final String content, final String imageRef, final String shareUrl,
			final String smsUrl, final Context context) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				String url = MCResource.getInstance(context).getString("mc_forum_base_request_domain_url")
						+ "share/image/" + imageRef;
				File file = getShareImageFile(context);
				return new FileTransferServiceImpl(context).downloadFile(url, file) ? file : null;
			}

			@Override
			protected void onPostExecute(File file) {
				share(buildText(content, shareUrl, smsUrl), file, context);
			}
		}.execute();
	}

	/**
	 * Shares the text with bmp, saved as a file; without a bitmap, picUrl is added to the text.
	 */
	public static void shareContentWithBitmapAndUrl(String content, Bitmap bmp, String picUrl, String shareUrl,
			String smsUrl, Context context) {
		File file = null;
		if (bmp != null && !bmp.isRecycled()) {
			file = getShareImageFile(context);
			try {
				FileOutputStream out = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				file = null;
			}
		}
		String text = buildText(content, shareUrl, smsUrl);
		share(file == null ? buildText(text, picUrl, null) : text, file, context);
	}

	private static String buildText(String content, String shareUrl, String smsUrl) {
		StringBuilder text = new StringBuilder(content == null ? "" : content);
		if (!StringUtil.isEmpty(shareUrl)) {
			text.append(' ').append(shareUrl);
		}
		if (!StringUtil.isEmpty(smsUrl)) {
			text.append(' ').append(smsUrl);
		}
		return text.toString();
	}

	private static File getShareImageFile(Context context) {
		File dir = new File(MCLibIOUtil.getBaseLocalLocation(context) + MCLibIOUtil.FS + "brasanix" + MCLibIOUtil.FS
				+ "share");
		dir.mkdirs();
		return new File(dir, "share_image.png");
	}

	private static void share(String text, File image, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (image != null) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		} else {
			intent.setType("text/plain");
		}
		MCResource resource = MCResource.getInstance(context);
		Intent chooser = Intent.createChooser(intent, context.getString(resource.getStringId("mc_forum_share")));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
