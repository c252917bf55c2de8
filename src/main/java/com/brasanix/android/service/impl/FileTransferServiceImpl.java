/*
 * Downloads a URL into a file by writing a sibling .tmp file first and renaming it onto the target
 * only once the whole body has been read. The constructor keeps nothing from its context.
 */
package com.brasanix.android.service.impl;

import android.content.Context;

import com.brasanix.android.service.FileTransferService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileTransferServiceImpl implements FileTransferService {

	private static final int TIMEOUT = 15000;

	public FileTransferServiceImpl(Context context) {
	}

	public boolean downloadFile(String url, File target) {
		File temp = new File(target.getAbsolutePath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Non-200 replies return before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
			// The file appears only once it is whole, so a broken download leaves nothing behind.
			return temp.renameTo(target);
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on every path: after a successful rename the temp file is gone, and otherwise
			// this removes the partial file.
			temp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
