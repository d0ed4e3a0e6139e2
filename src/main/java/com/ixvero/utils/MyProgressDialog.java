/*
 * Shows a loading dialog with a running animation and a message, and hides it later. The dialog is
 * held in one static field, so each createLoadingDialog call replaces the reference and
 * hideLoadingDialog dismisses only the latest dialog.
 */
package com.ixvero.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvero.main.R;

public class MyProgressDialog {
	private static Dialog dialog;
    
    public static void createLoadingDialog(Context context, String msg) {
         
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog, null);
        // Only this inner layout from the inflated view becomes the dialog's content, sized to
        // fill the dialog.
        LinearLayout layout = v.findViewById(R.id.dialog_layout);
        ImageView spaceshipImage = v.findViewById(R.id.dialog_wait);
        TextView tipTextView = v.findViewById(R.id.dialog_text);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        dialog = new Dialog(context, R.style.loading_dialog);
        // Not cancelable, so the back key does not close it; hideLoadingDialog must be called.
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
        		    		 LinearLayout.LayoutParams.FILL_PARENT,
        		    		 LinearLayout.LayoutParams.FILL_PARENT));
        dialog.show();
    }
     
    public static void hideLoadingDialog(){
    	if ((dialog!=null) && (dialog.isShowing())) {
    		dialog.dismiss();
    	}
    }
}
