/*
 * Returns the text of a string resource from the given context.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;

/**
 * 资源读取
 */
public class ResLoader {

	public static String String(Context context, int resId) {
		return context.getString(resId);
	}
}
