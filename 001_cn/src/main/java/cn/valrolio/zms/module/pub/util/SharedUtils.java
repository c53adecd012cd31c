/*
 * Static string get and set that pass straight through to SharedUtil, so both classes read and
 * write the same values.
 */
package cn.valrolio.zms.module.pub.util;

import cn.valrolio.zms.common.data.SharedUtil;

/**
 * 与 SharedUtil 同一个存储
 */
public class SharedUtils {
	public static String getString(String key, String defValue) {
		return SharedUtil.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		SharedUtil.setString(key, value);
	}
}
