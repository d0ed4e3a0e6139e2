package com.ixvero.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringUtils {
	/*
	 * 解析为json格式
	 * */
	public static String String2JsonArray(String reply) {
		List<Map<String, String>> listMaps = new ArrayList();
		// Records are split on "&,", fields on "&", and keys from values on "=". The first 6
		// characters of each record are skipped; a shorter record gives an empty map.
		String[] result = reply.split("&,");

		for (int i = 0; i < result.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// 去掉前6个字符
			result[i] = result[i].substring(Math.min(6, result[i].length()), result[i].length());
			// 解析&
			String[] temp = result[i].split("&");
			// 解析=
			for (int j = 0; j < temp.length; j++) {
				if (temp[j].contains("=")) {
					// "a=" gives one item and is stored as "a" → "". In "a=b=c", only "b" is kept.
					String[] items = temp[j].split("=");

					if (items.length < 2) {
						map.put(items[0], "");
					} else {
						map.put(items[0], items[1]);
					}
				} else {
					// Only UN, OK and SUCCESS become entries. Any other field without "=" is
					// dropped.
					if (temp[j].equals("UN")) {
						map.put("OnLine", "No");
						map.put("Success", "UN");
					} else if (temp[j].equals("OK")) {
						map.put("Success", "Ok");
					}else if (temp[j].equals("SUCCESS")) {
						map.put("Validate", "SUCCESS");
					}
				}
			}
			listMaps.add(map);
		}
		String array = new Gson().toJson(listMaps);
		System.out.println(listMaps);
		return array;
	}
	
	/*
	 * 解析为json格式
	 * */
	public static String StringToJsonArray(String reply) {
		List<Map<String, String>> listMaps = new ArrayList();
		String[] result = reply.split("&,");

		for (int i = 0; i < result.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// 去掉前6个字符
			result[i] = result[i].substring(Math.min(6, result[i].length()), result[i].length());
			// 解析&
			String[] temp = result[i].split("&");
			// Every key gets the record's second field. A record with fewer than two fields gives an
			// empty map, so the caller's getString throws JSONException.
			if (temp.length > 1) {
				map.put("Register", temp[1]);
				map.put("Add", temp[1]);
				map.put("Delete", temp[1]);
				map.put("ReName", temp[1]);
				map.put("login", temp[1]);
				map.put("rename", temp[1]);
			}
			listMaps.add(map);
		}
		String array = new Gson().toJson(listMaps);
		System.out.println(listMaps);
		return array;
	}
	

}
