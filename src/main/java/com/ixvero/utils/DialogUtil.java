/*
 * Static helpers for toasts, dp and px conversion, URL encoding, a two-press exit and one shared
 * progress dialog. The dialog lives in a static field, so hideProgressDialog and isShow act on
 * whichever dialog showProgressDialog made last.
 */
package com.ixvero.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.ixvero.activity.collector.ActivityCollector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DialogUtil {
	public static ProgressDialog _progressDialog;

	/**
	 * Toast显示信息
	 * */
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int DiptoPx(Context context,float value) {
			// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (value * scale + 0.5f); // 四舍五入取整
		
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int PxtoDip(Context  context, float value) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (value / scale + 0.5f);
	}
	
	/**
	 * 截位
	 * */
	public static String SubString(String value)
	{
		// Drops the last character; an empty string throws StringIndexOutOfBoundsException.
		return value.substring(0, value.length()-1);
	}
	
	//重新编码
	public static String onURLEncoder(String str){
		String resultString=null;
		try {
			resultString=URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when encoding throws.
		return resultString;
	}
	
	public static boolean isExit = false;
	/**
	 * 在主页面按两次后退推出
	 * */
	public static void onBackPressed(Context context, String msg)
    {
      // A second press within 2000 ms of the first finishes all activities; otherwise the message
      // is shown and the flag is cleared after the delay.
      if(isExit)
      {
    	  ActivityCollector.finishAll();
      }else{
    	  isExit = true;
    	  showMsg(context, msg);
    	  Runnable run = new Runnable()
          {
            public void run()
            {
              DialogUtil.isExit = false;
            }
          };
        // The Handler uses the calling thread's looper, so this must run on a thread that has one,
        // such as the main thread.
        new Handler().postDelayed(run, 2000L);
      }
    }
	
	/**
	 * 显示进度框
	 * */
	public static void showProgressDialog(Context context,String message) {
		_progressDialog = new ProgressDialog(context);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(message);
		_progressDialog.setCancelable(false);
		// The context must be an Activity, or this cast throws ClassCastException.
		_progressDialog.setOwnerActivity((Activity) context);
		_progressDialog.show();
	}
	/**
	 * 隐藏进度框
	 * */
	public static void hideProgressDialog() {
		if ((_progressDialog != null) && (_progressDialog.isShowing()))
			_progressDialog.cancel();
	}
	
	public static boolean isShow(){
		if (_progressDialog != null) {
			return _progressDialog.isShowing();
		}
		return false;
	}

	
}
