package cn.valrolio.zms.common.util;

import cn.valrolio.zms.common.data.DataModule;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class JSONUtil {
	/**
	 * 字典列表以 JSON 数组写入 <files>/<keyword>.dic，DataModule.loadDict 读取
	 */
	@SuppressWarnings("rawtypes")
	public static void updateDict(List list, String keyword) {
		File file = new File(String.format(Locale.CHINESE, "%s/%s.%s", DataModule.getDictFilePath(), keyword, "dic"));
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(new Gson().toJson(list).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			MyUtil.showLog("updateDict " + keyword + ": " + e.getMessage());
		}
	}
}
