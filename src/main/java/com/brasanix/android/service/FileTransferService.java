package com.brasanix.android.service;

import java.io.File;

public interface FileTransferService {

	/**
	 * Downloads url into target. Returns false, leaving no file, when the download fails.
	 */
	public boolean downloadFile(String url, File target);
}
