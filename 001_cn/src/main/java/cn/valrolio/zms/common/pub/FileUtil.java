package cn.valrolio.zms.common.pub;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Scanner;

public class FileUtil {
	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 以 UTF-8 读出整个文件，读不到时返回 null
	 */
	public static String readFile(String path) {
		try {
			Scanner in = new Scanner(new File(path), "UTF-8");
			try {
				return in.useDelimiter("\\A").hasNext() ? in.next() : "";
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 文件或目录（含子目录）的字节数
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 路径或网址最后一个 / 之后的部分
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public static void cleanCustomCache(String dirPath) {
		File[] children = new File(dirPath).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				cleanCustomCache(child.getPath());
			}
			child.delete();
		}
	}
}
