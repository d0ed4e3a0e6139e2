/*
 * Binds each DeviceVo to a list row, showing its U and A values and a status text. The status is
 * chosen from the online, H and F fields, with air-quality bands that depend on the first
 * characters of A.
 */
package com.ixvero.adapter;

import android.content.Context;

import com.ixvero.main.R;
import com.ixvero.utils.SunBaseAdapter;
import com.ixvero.utils.SunViewHolder;
import com.ixvero.vo.DeviceVo;

import java.util.List;

public class DeviceListAdapter extends SunBaseAdapter<DeviceVo> {

	public DeviceListAdapter(Context context, List<DeviceVo> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(SunViewHolder viewHolder, DeviceVo bean) {
		viewHolder.setText(R.id.main_deviceNumber, bean.getU());
		viewHolder.setText(R.id.main_deviceNumber_, bean.getA());
		// A non-empty onLine value marks the device offline and takes priority over H and F.
		String state = bean.getOnLine();
		String open = bean.getH();
		if(state!=null&&!state.equals("")){
			viewHolder.setText(R.id.main_deviceState, "不在线");
		}else{
			// When H is "1" the air-quality text is shown. A needs at least three characters and F
			// must parse as an integer, or substring or parseInt throws.
			if(open!=null&&open.equals("1")){
				String codeFirstThree = bean.getA().substring(0,3);
				String codeFirstChar = bean.getA().substring(0,1);
				int F = Integer.parseInt(bean.getF());
				// Codes starting with 380 or 4 use four bands and the others use three. For
				// example, F=80 shows 良 for a 380 code but 一般 otherwise.
				if(codeFirstThree.equals("380") || codeFirstChar.equals("4")){
					if(F<=60){
						viewHolder.setText(R.id.main_deviceState, "空气\t优");
					}
					if(F>60 && F<=100){
						viewHolder.setText(R.id.main_deviceState, "空气\t良");
					}
					if(F>100 &&F<=150){
						viewHolder.setText(R.id.main_deviceState, "空气\t一般");
					}
					if(F>150 ){
						viewHolder.setText(R.id.main_deviceState, "空气\t较差");
					}
				}else{
					if(F<=60){
						viewHolder.setText(R.id.main_deviceState, "空气\t良");
					}
					if(F>60 && F<=150){
						viewHolder.setText(R.id.main_deviceState, "空气\t一般");
					}
					if(F>150 ){
						viewHolder.setText(R.id.main_deviceState, "空气\t较差");
					}
				}
			}else if(open!=null&&open.equals("0")){
				viewHolder.setText(R.id.main_deviceState, "未开启");
			}else{
				// Any other H value, including null, clears the status, so every path writes
				// main_deviceState.
				viewHolder.setText(R.id.main_deviceState, "");
			}
		}
	}
}
