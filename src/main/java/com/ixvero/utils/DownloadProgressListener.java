/*
 * Callback that receives a download size as an int.
 */
package com.ixvero.utils;

public interface DownloadProgressListener {
	void onDownloadSize(int size);
}
