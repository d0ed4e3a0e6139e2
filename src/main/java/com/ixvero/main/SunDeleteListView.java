/*
 * Watches every touch in dispatchTouchEvent, before any row can take it, to note the pressed row
 * and decide whether the gesture is a horizontal swipe. For a swipe, onTouchEvent cancels the
 * row's press and, on release, shows one shared PopupWindow at the right end of that row. The row
 * position from ACTION_DOWN stays in mCurrentViewPos until the delete button uses it.
 */
package com.ixvero.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A ListView whose rows are deleted by a horizontal swipe: the swipe shows a delete button
 * beside the row, and tapping it calls OnDeleteCallback with the row's position. A tap or a
 * vertical scroll stays an item click or a scroll and hides a shown button.
 */
public class SunDeleteListView extends ListView {

	public interface OnDeleteCallback {
		void onDelete(AdapterView<?> parent, int deletePosition);
	}

	private final int mTouchSlop;
	private final PopupWindow mPopupWindow;
	private OnDeleteCallback mCallback;
	private int xDown, yDown;
	private int mCurrentViewPos;
	private boolean isSliding;

	public SunDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View view = LayoutInflater.from(context).inflate(R.layout.delete_listview_popupwindow, null);
		// Measured with no limits so the popup gets its natural size, which sets its width and
		// height and later its placement.
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mPopupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
		Button mDelBtn = view.findViewById(R.id.popupwindow_btn);
		mDelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button sits in the popup's own window, so tapping it sends no ACTION_DOWN
				// here and mCurrentViewPos still holds the swiped row.
				mPopupWindow.dismiss();
				if (mCallback != null) {
					mCallback.onDelete(SunDeleteListView.this, mCurrentViewPos);
				}
			}
		});
	}

	public void setOnItemDeleteCallback(OnDeleteCallback callback) {
		mCallback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any new touch hides a button left from an earlier swipe.
			mPopupWindow.dismiss();
			isSliding = false;
			xDown = x;
			yDown = y;
			mCurrentViewPos = pointToPosition(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe needs a pressed row and horizontal travel past the touch slop while vertical
			// travel stays within it. For example, a down at x=20 and a move to x=120 on the same
			// y give dx 100 and dy 0. Once set, the flag holds until the next DOWN or UP.
			if (mCurrentViewPos != INVALID_POSITION && Math.abs(x - xDown) > mTouchSlop
					&& Math.abs(y - yDown) < mTouchSlop) {
				isSliding = true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSliding) {
			return super.onTouchEvent(ev);
		}
		// 滑动不是点击: cancel the press the row got on ACTION_DOWN
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		// The cancelled copy keeps the list from treating the gesture as an item click or long
		// click, so a swipe opens nothing.
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			isSliding = false;
			// Turns the adapter position into a child index: position 5 with first visible
			// position 3 is child 2.
			View row = getChildAt(mCurrentViewPos - getFirstVisiblePosition());
			int[] location = new int[2];
			row.getLocationOnScreen(location);
			// Right-aligned and vertically centred on the row in screen coordinates. A row at (0,
			// 300), 1080 by 200, with a 240 by 120 popup puts the popup at (840, 340).
			mPopupWindow.showAtLocation(row, Gravity.LEFT | Gravity.TOP,
					location[0] + row.getWidth() - mPopupWindow.getWidth(),
					location[1] + (row.getHeight() - mPopupWindow.getHeight()) / 2);
		}
		return true;
	}
}
