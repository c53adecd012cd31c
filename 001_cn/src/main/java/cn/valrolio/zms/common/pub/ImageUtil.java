package cn.valrolio.zms.common.pub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
	/**
	 * 文件不存在或不是图片时返回 null
	 */
	public static Bitmap loadBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 以 JPEG 压缩成字节
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
