/*
 * Gives each kind of app file its own named subdirectory under the app's external files directory,
 * or under internal storage when external storage is unavailable. Each directory is created at the
 * moment it is asked for.
 */
package cn.valrolio.zms.module.pub.util;

import android.content.Context;

import cn.valrolio.zms.base.application.MyApplication;

import java.io.File;

/**
 * 应用各类文件的目录，在外部存储的应用目录下（没有时在内部存储），取用时建好
 */
public class FilePathUtil {
	private static File dir(String name) {
		Context context = MyApplication.getInstance();
		// getExternalFilesDir returns null when external storage is not available, which triggers
		// the internal fallback.
		File root = context.getExternalFilesDir(null);
		File dir = new File(root != null ? root : context.getFilesDir(), name);
		// mkdirs runs on every call and does nothing when the directory already exists; its result
		// is not checked.
		dir.mkdirs();
		return dir;
	}

	public static String getCachePath() {
		return dir("cache").getAbsolutePath();
	}

	public static String getCrashLogPath() {
		return dir("crash").getAbsolutePath();
	}

	public static String getDownloadPath() {
		return dir("download").getAbsolutePath();
	}

	public static String getHeadPicPath() {
		return dir("head").getAbsolutePath();
	}

	public static File getImageCachePath() {
		return dir("imagecache");
	}

	public static String getPicPath() {
		return dir("pic").getAbsolutePath();
	}

	public static String getLogPath() {
		return dir("log").getAbsolutePath();
	}

	public static String getVoicePathString() {
		return dir("voice").getAbsolutePath();
	}
}
