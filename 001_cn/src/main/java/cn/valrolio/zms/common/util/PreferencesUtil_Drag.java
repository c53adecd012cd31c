/*
 * Stores a list of strings and a list of integers in two separate private preference files, each
 * as a count entry plus one entry per index. putArray writes what getArrayList reads, and
 * putArray1 writes what getArrayList1 reads; each pair must agree on file name and key prefix.
 */
package cn.valrolio.zms.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class PreferencesUtil_Drag {

	/**
	 * 
	 * 描述 保存字符串列表
	 * 
	 * @param sKey
	 */

	public static void putArray(ArrayList<String> sKey, Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("configz",mContext.MODE_PRIVATE);
		SharedPreferences.Editor mEdit1 = sp.edit();
		/* 保存sKey */
		mEdit1.putInt("Status_size", sKey.size());
		for (int i = 0; i < sKey.size(); i++) {
			
			String key = "Status_" + i;  /*存放数据的键名*/
			
			String value = sKey.get(i);  /*存放数据的值名*/
			String status = sp.getString("Status_" + i, null); /* 判断是否已存在相同的值*/
			if (status != null) {
				mEdit1.remove(key); /*有 就删除原来的值加上新的值 没有就直接将新值存放*/
				mEdit1.putString(key, value);
			} else {
				mEdit1.putString(key, value);
			}
		}
		// apply updates memory at once and writes to disk in the background.
		mEdit1.apply();
	}
	
	/**
	 * 
	 * 描述 保存整数列表
	 * 
	 * @param sKey
	 */

	public static void putArray1(ArrayList<Integer> sKey, Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("configz_imgs",mContext.MODE_PRIVATE);
		SharedPreferences.Editor mEdit1 = sp.edit();
		/* 保存imgs */
		mEdit1.putInt("Status_size_imgs", sKey.size());
		for (int i = 0; i < sKey.size(); i++) {
			
			String key = "Status_imgs" + i;  /*存放数据的键名*/
			
			int value = sKey.get(i);  /*存放数据的值名*/
			int status = sp.getInt("Status_imgs" + i, 0); /* 判断是否已存在相同的值*/
			// A stored 0 reads the same as a missing key, since 0 is also the default; either way
			// the new value is stored.
			if (status != 0) { //如果存在则删除
				mEdit1.remove(key); /*有 就删除原来的值加上新的值 没有就直接将新值存放*/
				mEdit1.putInt(key, value);
			} else { // 否则直接存进去
				mEdit1.putInt(key, value);
			}
		}
		mEdit1.apply();
	}

	/**
	 * 
	 * 描述 获取存储的字符串列表
	 * 
	 */

	public static ArrayList getArrayList(Context mContext) {
		ArrayList<String> sKey = new ArrayList<String>();
		SharedPreferences sp = mContext.getSharedPreferences("configz",mContext.MODE_PRIVATE);
		sKey.clear();
		// With nothing saved, the count reads 0 and an empty list is returned.
		int size = sp.getInt("Status_size", 0);
		for (int i = 0; i < size; i++) {
			sKey.add(sp.getString("Status_" + i, null));
		}
		return sKey;
	}
	/**
	 * 
	 * 描述 获取存储的整数列表
	 * 
	 */

	public static ArrayList getArrayList1(Context mContext) {
		ArrayList<Integer> sKey = new ArrayList<Integer>();
		SharedPreferences sp = mContext.getSharedPreferences("configz_imgs",mContext.MODE_PRIVATE);
		sKey.clear();
		int size = sp.getInt("Status_size_imgs", 0);
		for (int i = 0; i < size; i++) {
			sKey.add(sp.getInt("Status_imgs" + i, 0));
		}
		return sKey;
	}
}
