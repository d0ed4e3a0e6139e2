/*
 * get inflates a new row only when the list offers no recycled one; otherwise it returns the
 * holder stored in that row's tag.
 */
package com.ixvero.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row of a SunBaseAdapter, kept as the row view's tag so that a recycled row is reused.
 */
public class SunViewHolder {

	private final View mConvertView;

	private SunViewHolder(ViewGroup parent, int layoutId) {
		// Inflated against the parent for its layout params but not attached, since the list adds
		// the row itself.
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static SunViewHolder get(View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new SunViewHolder(parent, layoutId);
		}
		return (SunViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * Returns this so calls can be chained; the view is looked up again on every call.
	 */
	public SunViewHolder setText(int viewId, String text) {
		((TextView) mConvertView.findViewById(viewId)).setText(text);
		return this;
	}
}
