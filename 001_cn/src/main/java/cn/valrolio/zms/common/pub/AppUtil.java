package cn.valrolio.zms.common.pub;

import android.content.Context;

import cn.valrolio.zms.common.util.MyUtil;

import java.util.UUID;

public class AppUtil {
	public static int getScreenWidth(Context context) {
		return MyUtil.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return MyUtil.getScreenHeight(context);
	}

	/**
	 * 新的随机 UUID；LoginDataUtil 保存第一次取到的值
	 */
	public static String getUUID(Context context) {
		return UUID.randomUUID().toString();
	}
}
