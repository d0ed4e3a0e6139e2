/*
 * Returns the default display's width or height in pixels, looking up the WindowManager from the
 * given context on each call.
 */
package com.ixvero.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class DisplayTools {
	 
	public static int getDisplayWidth(Context mContext){
		WindowManager wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		Display display=wManager.getDefaultDisplay();
	    return display.getWidth();
	}  
	
	public static int getDisplayHeight(Context mContext)
	{
		WindowManager wManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
		Display display=wManager.getDefaultDisplay();
	    return display.getHeight();
	}
}
