/*
 * Keeps login-related values in SharedUtil key-value storage: a payment url, a started flag, a
 * dictionary serial number, the device UUID, a recommend url and per-user Tencent quick-login
 * data. Dictionary lists are handed to JSONUtil.updateDict, and checkDictFileExists looks for the
 * matching .dic files under the app files directory. Callers reach the instance methods through
 * getInstance, and those methods read and write storage rather than fields.
 */
package cn.valrolio.zms.module.login.util;

import android.content.Context;
import android.text.TextUtils;

import cn.valrolio.zms.base.application.MyApplication;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.data.SharedUtil;
import cn.valrolio.zms.common.pub.AppUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.JSONUtil;
import cn.valrolio.zms.module.login.bean.UserBean;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class LoginDataUtil {
	private volatile static LoginDataUtil instance;
	/**
	 * 存储当前登录用户信息
	 */
	private UserBean patientBean;

	/**
	 * Double-checked locking: the volatile field lets the unlocked null check see a fully built
	 * instance, and the second check inside the lock stops two threads from each creating one.
	 */
	public static LoginDataUtil getInstance() {
		if (instance == null) {
			synchronized (LoginDataUtil.class) {
				if (instance == null) {
					instance = new LoginDataUtil();
				}
			}
		}
		return instance;
	}

	public LoginDataUtil() {
		patientBean = null;
	}

	public void saveZfbURl(String url){
		if(!StringUtil.isBlank(url)){
			SharedUtil.setString("zfbUrl",url);
		}
	}
	public String getZfbUrl(){
		return SharedUtil.getString("zfbUrl","");
	}
	public void saveIsStarted(){
		SharedUtil.setInt("isstarted",1);
	}
	public void  saveDicSN(int dicsn){
		// Zero is stored as 1, so saveDicSN(0) leaves 1, which is the same value getDicSN returns
		// when nothing has been stored.
		SharedUtil.setInt("dicsn",dicsn==0?1:dicsn);
	}
	public static void setLoginedUserId(int userId){
		SharedUtil.setInt("session_userid",userId);
	}
	public  int getIsStarted(){
		return SharedUtil.getInt("isstarted",0);
	}
	public int getDicSN(){
		return SharedUtil.getInt("dicsn", 1);
	}




	/**
	 * 获取手机UUID
	 */
	public String getUUID(Context context) {
		String key = "uuid";
		String uuid = SharedUtil.getString(key, "");
		// The UUID is made once by AppUtil and cached under the "uuid" key, so later calls return
		// the stored value instead of generating a new one.
		if (TextUtils.isEmpty(uuid)) {
			uuid = AppUtil.getUUID(context);
			SharedUtil.setString(key, uuid);
		}
		return uuid;
	}

	public boolean checkDictFileExists() {
		// The && chain short-circuits, so it returns false at the first dictionary whose file is
		// missing without checking the rest.
		return checkDictFileExists("glucometers")
				&& checkDictFileExists("districts")
				&& checkDictFileExists("illnesss")
				&& checkDictFileExists("districts")
				&& checkDictFileExists("medicals")
				&& checkDictFileExists("hospitals")
				&& checkDictFileExists("levels")
				&& checkDictFileExists("foods");
	}

	private boolean checkDictFileExists(String dictName) {
		try {
			// Builds "<files dir>/<name>.dic", so foods gives ".../foods.dic". Any exception while
			// building the path or checking the file counts as missing.
			String filename = String.format(Locale.CHINESE, "%s/%s.%s",
					MyApplication.getInstance().getFilesDir().toString(),
					dictName, "dic");
			File file = new File(filename);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}





	/**
	 * 保存字典列表数据，空列表不保存
	 */
	@SuppressWarnings("rawtypes")
	public void saveList(List parameters, String keyword) {
		// A null or empty list returns early and leaves the stored dictionary untouched.
		if (parameters == null || parameters.size() == 0) {
			return;
		}

		JSONUtil.updateDict(parameters,keyword);

	}

	public void saveTencentQuickLoginInfo(String openId, long expires, String access_token) {
		// Each key carries the logged-in user id, so user 42 stores under tencent_openId42 and
		// each account keeps its own quick-login data.
		SharedUtil.setString("tencent_openId"+DataModule.getInstance().getLoginedUserId(),openId);
		SharedUtil.setLong("tencent_expires"+DataModule.getInstance().getLoginedUserId(), expires);
		SharedUtil.setString("tencent_access_token"+DataModule.getInstance().getLoginedUserId(),access_token);
	}

	public void saveRecommendUrl(String recommendurl) {
		SharedUtil.setString("recommendurl",recommendurl);

	}
}
