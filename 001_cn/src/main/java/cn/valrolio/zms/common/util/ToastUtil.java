package cn.valrolio.zms.common.util;

import android.widget.Toast;

import cn.valrolio.zms.base.application.MyApplication;

public class ToastUtil {
	public static void showToast(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
