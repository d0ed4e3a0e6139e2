package com.ixvero.utils;

public abstract interface DownloadProgressListener {
	/**
	 * Called with a download size. As an int, it cannot exceed 2,147,483,647.
	 */
	public abstract void onDownloadSize(int paramInt);
}
