/*
 * getView takes a holder from SunViewHolder, reusing the recycled row when there is one, and hands
 * it with the position's item to the subclass's convert.
 */
package com.ixvero.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over the very list it is given: a change to that list shows after
 * notifyDataSetChanged. Subclasses fill each row in convert.
 */
public abstract class SunBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	public SunBaseAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item does not keep its id when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SunViewHolder viewHolder = SunViewHolder.get(convertView, parent, mLayoutId);
		// convert must set every view of the row, since a recycled row still shows the values of
		// the item it held before.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(SunViewHolder viewHolder, T bean);
}
