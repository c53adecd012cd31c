package cn.valrolio.zms.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.valrolio.zms.base.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的本地存储（一个 SharedPreferences 文件）
 */
public class SharedUtil {
	private static final String NAME = "zms_data";

	private static SharedPreferences sp() {
		return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setString(String key, String value) {
		sp().edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public static void setInt(String key, int value) {
		sp().edit().putInt(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public static void setLong(String key, long value) {
		sp().edit().putLong(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return sp().getLong(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public static void removeData(String key) {
		sp().edit().remove(key).apply();
	}

	/**
	 * 对象序列化后以 Base64 文本保存在 key 下
	 */
	public static void serialize(Object obj, String key) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		oos.close();
		setString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
	}

	/**
	 * key 下没有数据时返回 null
	 */
	public static Object deSerialize(String key) throws IOException, ClassNotFoundException {
		String data = getString(key, null);
		if (data == null) {
			return null;
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
