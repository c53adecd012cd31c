/*
 * Static helpers for app-wide chores: turning a bitmap or file into a Base64-encoded UploadBean,
 * measuring and clearing the app's cache folders, reading and writing int preferences through
 * SharedUtil, and checking whether the app process runs in front or behind. The size and clean
 * methods walk the same eight FilePathUtil folders, and getCacheSize goes through
 * getCacheLongSize. getUploadByFile relies on encodeBase64File, and startApp relies on
 * getAppRunningState to decide whether to open SplashScreenActivity.
 */
package cn.valrolio.zms.module.pub.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.valrolio.zms.common.bean.UploadBean;
import cn.valrolio.zms.common.data.SharedUtil;
import cn.valrolio.zms.common.pub.FileUtil;
import cn.valrolio.zms.common.pub.ImageUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.module.login.activity.SplashScreenActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class PublicUtil {
	/**
	 * 获取临时的文件名
	 * 
	 * @param string
	 * @return
	 */
	public static String getTakePhotoTempFilename(String string) {
		// For "abc" this yields <image cache dir>/tmp-abc.jpg; existing files are not checked, so
		// the same argument always maps to the same path.
		return String.format(Locale.CHINESE, "%s/tmp-%s.jpg",
				FilePathUtil.getImageCachePath().getAbsolutePath(), string);
	}

	/**
	 * 根据Bitmap图片压缩包
	 * 
	 * @param bit
	 * @return
	 */
	public static UploadBean getUpload(Bitmap bit, int type) {
		// A null bitmap yields null; otherwise the bean is typed jpg, carries the caller's type
		// and holds the bytes from ImageUtil.Bitmap2Bytes as Base64 text.
		UploadBean result = null;
		if (bit == null) {
			return result;
		}
		result = new UploadBean();
		result.setFileType("jpg");
		result.setType(type);
		byte[] baudata = ImageUtil.Bitmap2Bytes(bit);
		String s_data = Base64.encodeToString(baudata, Base64.DEFAULT);
		result.setFile(s_data);
		return result;
	}

	/**
	 * 根据文件压缩包
	 * 
	 * @param file
	 * @return
	 */
	public static UploadBean getUploadByFile(File file, String extension,
			int type) {
		UploadBean result = null;
		// Returns null for a null, missing or non-regular file, and also when encoding gives null
		// or empty text, so callers get either a filled bean or null.
		if (file == null || !file.isFile() || !file.exists()) {
			return result;
		}
		result = new UploadBean();
		result.setFileType(extension);
		result.setType(type);
		String s_data = encodeBase64File(file.getAbsolutePath());
		if (TextUtils.isEmpty(s_data)) {
			return null;
		}
		result.setFile(s_data);
		return result;
	}

	public static String encodeBase64File(String path) {
		try {
			File file = new File(path);
			FileInputStream inputFile = new FileInputStream(file);
			// The whole file goes into one buffer sized from its length with a single read call;
			// any exception, such as a missing file, makes the method return null.
			byte[] buffer = new byte[(int) file.length()];
			inputFile.read(buffer);
			inputFile.close();
			return Base64.encodeToString(buffer, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}

	public static String saveCrashLogToFile(String printLog, String tag) {
		// Returns null whatever the arguments are; nothing is written.
		return null;
	}

	public static String getCacheSize() {
		long size = getCacheLongSize();
		return FileUtil.formatFileSize(size);
	}

	public static long getCacheLongSize() {
		String[] folderPath = new String[] { FilePathUtil.getCachePath(),
				FilePathUtil.getCrashLogPath(),
				FilePathUtil.getDownloadPath(),
				FilePathUtil.getHeadPicPath(),
				FilePathUtil.getImageCachePath().getAbsolutePath(),
				FilePathUtil.getPicPath(), FilePathUtil.getLogPath(),
				FilePathUtil.getVoicePathString() };

		long size = 0;

		// Each folder's size is summed, but a folder measuring 0 is deleted instead; for sizes 0
		// and 2048 the result is 2048 and the first folder is removed, so getCacheSize has the
		// same side effect.
		for (int i = 0; i < folderPath.length; i++) {
			File f = new File(folderPath[i]);
			long size1 = FileUtil.getFileSize(f);
			if (size1 == 0) {
				f.delete();
			} else {
				size += size1;
			}
		}
		return size;
	}

	/**
	 * 清除APP缓存
	 * 
	 * @param context
	 */
	public static boolean cleanAppCache(Context context) {

		String[] folderPath = new String[] { FilePathUtil.getCachePath(),
				FilePathUtil.getCrashLogPath(),
				FilePathUtil.getDownloadPath(),
				FilePathUtil.getHeadPicPath(),
				FilePathUtil.getImageCachePath().getAbsolutePath(),
				FilePathUtil.getPicPath(), FilePathUtil.getLogPath(),
				FilePathUtil.getVoicePathString() };

		// Each path is cleared through FileUtil.cleanCustomCache, then the calling thread sleeps
		// 1.5 s; the result is false only if that sleep is interrupted.
		for (String path : folderPath) {
			FileUtil.cleanCustomCache(path);
		}
		boolean flag = true;
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			flag = false;
			e.printStackTrace();
		} finally {
			return flag;
		}
	}

	public static byte[] GetData(String imgFile) {
		InputStream in;
		byte[] data = null;
		try {
			in = new FileInputStream(imgFile);
			// The buffer is sized by available(); if the file cannot be opened, the method returns
			// null.
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static int getIntValue(String key, int defValue) {
		return SharedUtil.getInt(key, defValue);
	}

	/**
	 * 存入int值
	 * 
	 * @param key
	 * @param value
	 */
	public static void setIntValue(String key, int value) {
		SharedUtil.setInt(key, value);
	}

	public static <T> Object formatValue(T obj) {
		// A null argument comes back as Integer 0; any other value is returned unchanged.
		if (obj == null) {
			obj = (T) Integer.valueOf(0);
		} else if (obj instanceof Float) {
			if (obj == null) {
				obj = (T) Float.valueOf((float) 0.0);
			}
		} else if (obj instanceof Integer) {
			if (obj == null) {
				obj = (T) Integer.valueOf(0);
			}
		}
		return obj;
	}

	public static void startApp(Context context) {

		// Only state -1, meaning no process carries the package name, launches
		// SplashScreenActivity; a running app, in front or behind, is left alone.
		int state = getAppRunningState(context);
		// 1 后台 ，2前台 ，-1 没有启动
		if (state == -1) {
			MyUtil.showLog("当前app没有运行  " + "启动 app ");
			Intent intent = new Intent();
			intent.setClass(context, SplashScreenActivity.class);
			context.startActivity(intent);
		}
	}

	public static int getAppRunningState(Context context) {
		int state = -1;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Only the process whose name equals the package name counts, and the loop stops at that
		// match; any importance other than IMPORTANCE_FOREGROUND is reported as background (1).
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// 获得该应用程序的包名
			String pn = appProcess.processName;
			if (pn.equals(context.getPackageName())) {
				// importance 该进程的重要程度 分为几个级别，数值越低就越重要。
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					MyUtil.showLog(context.getPackageName(), "处于后台"
							+ appProcess.processName);
					state = 1;
				} else {
					MyUtil.showLog(context.getPackageName(), "处于前台"
							+ appProcess.processName);
					state = 2;
				}
				break;
			}
		}
		return state;
	}

	/**
	 * @param view
	 * @param x
	 *            左边距
	 */
	public static void setLayoutX(View view, int x) {
		// New RelativeLayout params are built from a copy of the current ones, with the left
		// margin set to x and the right margin to x plus the width; x 20 and width 100 give
		// margins 20 and 120.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
				view.getLayoutParams());
		// 上下左右
		int left = x;
		int right = left + margin.width;
		margin.setMargins(left, margin.topMargin, right, margin.bottomMargin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				margin);
		view.setLayoutParams(layoutParams);
	}

}
