package cn.valrolio.zms.common.pub;

import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * null 返回 ""，其余转成去掉首尾空白的字符串
	 */
	public static String StrTrim(Object obj) {
		return obj == null ? "" : obj.toString().trim();
	}

	/**
	 * 不能转换时返回 0
	 */
	public static int StrTrimInt(Object obj) {
		try {
			return Integer.parseInt(StrTrim(obj));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float StrTrimFloat(Object obj) {
		try {
			return Float.parseFloat(StrTrim(obj));
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 空或只有空白
	 */
	public static boolean isBlank(String str) {
		return StrTrim(str).length() == 0;
	}

	/**
	 * 11位、以1开头的手机号
	 */
	public static boolean checkPhoneNumber(String mobile) {
		return mobile != null && PHONE.matcher(mobile).matches();
	}
}
