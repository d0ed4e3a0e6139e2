/*
 * Shows a message through DialogUtil.showMsg, for callers that use showToast.
 */
package com.ixvero.utils;

import android.content.Context;

public class Utils {

	/**
	 * Toast显示信息, as DialogUtil.showMsg.
	 */
	public static void showToast(Context context, String msg) {
		DialogUtil.showMsg(context, msg);
	}
}
