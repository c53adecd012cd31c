/*
 * Result codes with lookup by name and a default text per code; each constant also carries a
 * message override, a Bundle and an object.
 */
package cn.valrolio.zms.common.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public enum RetError {

	NONE, ERROR, INVALID, DATABASE, API_INTERFACE, NETWORK_ERROR, MISSING_USER_INFO, 
	SERVER_ERROR;
	// 枚举的构造方法默认是private的。
	public static Map<String, RetError> str2Error = new HashMap<String, RetError>();

	static {
		RetError[] es = RetError.values();
		for (RetError err : es)
			str2Error.put(err.name(), err);
	};

	/**
	 * Any name that is not a constant, such as "foo" or null, maps to INVALID; "NETWORK_ERROR"
	 * maps to NETWORK_ERROR.
	 */
	public static RetError convert(String err) {
		if (!str2Error.containsKey(err))
			return INVALID;
		return str2Error.get(err);
	}

	public static Map<String, String> s2t = new HashMap<String, String>();;

	static {
		// 错误码对应的提示文字，未列出的错误码显示为未知错误
		s2t.put("NONE", "OK");
		s2t.put("ERROR", "未知错误");
		s2t.put("INVALID", "操作无效");
		s2t.put("DATABASE", "数据库错误");
		s2t.put("API_INTERFACE", "接口错误");
		s2t.put("NETWORK_ERROR", "网络错误");
	};

	/**
	 * Each constant is one shared instance, so message, bundle and object set here are seen by
	 * every user of that constant until they are set again.
	 */
	String message = "";

	public static String toText(RetError err) {
		if (!s2t.containsKey(err.toString()))
			return s2t.get("ERROR");
		return s2t.get(err.toString());
	}

	public String getErrorMessage() {
		// An empty message means no override, so MISSING_USER_INFO, for example, then yields the
		// ERROR text.
		if (message.length() > 0)
			return message;
		return RetError.toText(this);
	}

	public void setErrorMessage(String message) {
		this.message = message;
	}

	Bundle bundle;

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}

	Object _object = null;

	public Object getObject() {
		return _object;
	}

	public void setObject(Object obj) {
		_object = obj;
	}
}
