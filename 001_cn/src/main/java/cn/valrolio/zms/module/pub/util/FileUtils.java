/*
 * Reads a whole asset file as UTF-8 text; a missing or unreadable asset gives "".
 */
package cn.valrolio.zms.module.pub.util;

import android.content.res.Resources;

import java.io.IOException;
import java.util.Scanner;

public class FileUtils {
	/**
	 * assets 下文件的文本（UTF-8），读不到时返回 ""
	 */
	public static String getFromAssets(Resources res, String fileName) {
		try {
			Scanner in = new Scanner(res.getAssets().open(fileName), "UTF-8");
			try {
				// The delimiter "\\A" matches only at the start of input, so next() returns the
				// entire text; an empty file has no token and gives "".
				return in.useDelimiter("\\A").hasNext() ? in.next() : "";
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}
}
