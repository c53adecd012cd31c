/*
 * Holds the app's session and preference state behind one lazily created shared instance, with
 * nearly every value kept in SharedUtil storage rather than in fields. The logged-in id stored
 * under session_userid is the hub: the serialized user record and the Tencent login entries use
 * keys suffixed with it, so they must be read and removed while that id is still set. It also
 * turns the channel resource string into an int, computes BMI, and loads JSON dictionary files
 * from internal storage into typed lists.
 */
package cn.valrolio.zms.common.data;

import android.text.TextUtils;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.application.MyApplication;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.pub.FileUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.module.login.bean.UserBean;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataModule {
	/*
	 * 单例模式
	 */
	public HashMap<String, Object> registerInfoMap = new HashMap<String, Object>();
	public HashMap<String,Object> activityMap = new HashMap<String, Object>();
	/**
	 * Volatile so the double-checked locking in getInstance cannot publish a half-built object;
	 * the second null check inside the lock stops two racing threads from both creating one.
	 */
	private static volatile DataModule instance;
	public static DataModule getInstance(){
		
		if(instance == null){
			synchronized (DataModule.class) {
				if(instance == null){
					instance = new DataModule();
				}
			}
		}
		return instance;
	}
	private UserBean userBean;
	
	/**
	 * A null user resets the stored id to 0, so later per-user keys end in 0; the loginStatus flag
	 * is separate and is not touched here.
	 */
	public void saveLoginedUserInfo(UserBean user){
		if(user == null){
			userBean = null;
			SharedUtil.setInt("session_userid", 0);
		}else{
			userBean = user;
			SharedUtil.setInt("session_userid", StringUtil.StrTrimInt(user.getId()));
			if (!TextUtils.isEmpty(user.getAvatar_url())){
				SharedUtil.setString("headimage", user.getAvatar_url());
			}
			saveLoginUserInfo(user);
			if (user!=null&&user.getMobile()!=null){
				SharedUtil.setString("mobile", user.getMobile());
			}
			MyUtil.showLog("patientId",GlobeConfig.getUserId()+"==save===");
		}
	}
	
	private void saveLoginUserInfo(UserBean userBean){
		if(userBean !=null){
			try {
				SharedUtil.serialize(userBean ,"user"+userBean.getId());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public int getLoginedUserId(){
		return SharedUtil.getInt("session_userid", 0);
	}
	
	public int getProvinceId(){
		return SharedUtil.getInt("provinceId", 0);
	}
	
	public String getProvinceName(){
		return SharedUtil.getString("provinceName", "地区");
	}
	
	public void saveRYToken(String ryToken){
		// Keyed by the current logged-in id, so the user must be saved before the token.
		SharedUtil.setString("rongToken"+getLoginedUserId(), ryToken);
	}
	
	public boolean getLoginStatus(){
		return SharedUtil.getBoolean("loginStatus", false);
	}
	
	public void setLoginStatus(boolean loginStatus){
		SharedUtil.setBoolean("loginStatus", loginStatus);
	}
	public boolean isLogined(){
		return getLoginStatus();
	}
	
	public String getMobile(){
		return SharedUtil.getString("mobile", "");
	}
	
	public int getChannelId(){
		String channelid_str = MyApplication.getInstance().getResources().getString(R.string.channelID);
		// Stays 0 for an empty resource string or one that fails to parse.
		int channelIdInt = 0;
		if(!TextUtils.isEmpty(channelid_str)){
			// Strings starting with 100 and longer than 7 chars are rebuilt to 7 chars: the part
			// before the first zero, zero padding, then the chars after the last zero; "10000023"
			// gives prefix "1", tail "23", cnt 7-2-1=4, so "1000023".
			if (channelid_str.startsWith("100")&&channelid_str.length()>7){
				StringBuffer str = new StringBuffer();
				str.append(channelid_str.substring(0, channelid_str.indexOf("0")));
				String newStr = channelid_str.substring(channelid_str.lastIndexOf("0")+1);
				// If prefix and tail together already exceed 7 chars, cnt is negative and no
				// padding is added.
				int cnt = 7- newStr.length()-str.length();
				for (int i=0;i<cnt;i++){
					str.append("0");
				}
				str.append(newStr);
				channelid_str = str.toString();
			}
			try {
				channelIdInt = Integer.parseInt(channelid_str);
			} catch(Exception e) {
				
			}
		}
		return channelIdInt;
	}
	
	public UserBean getLoginUserInfo(){
		UserBean user = null;
		try {
			// Reads the record stored for the current session id, not the in-memory userBean
			// field; any failure, including a bad cast, yields null.
			user = (UserBean) SharedUtil.deSerialize("user"+getLoginedUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	public void logout(){
		// Order matters: the first two calls build keys from session_userid, so removing it first
		// would make them target the id-0 keys.
		removeTencentQuickLoginInfo();
		removeLoginedUserInfo();
		removeLogineduserId();
	}
	
	public void removeLoginedUserInfo(){
		userBean = null;
		SharedUtil.removeData("user"+getLoginedUserId());
	}
	
	public void removeLogineduserId(){
		SharedUtil.removeData("session_userid");
	}
	
	public void removeTencentQuickLoginInfo(){
		SharedUtil.removeData("tencent_openId"+getLoginedUserId());
		SharedUtil.removeData("tencent_expires"+getLoginedUserId());
		SharedUtil.removeData("tencent_access_token"+getLoginedUserId());
	}
	
	/**
	 * 返回BMI值
	 * @param height
	 * @param weight
	 * @return
	 */
	public float getBMI(int height,float weight){
		
		// A zero height returns 0 rather than dividing by zero.
		if(height == 0||weight==0){
			return 0f;
		}
		
		float BMI = 0;
		// Height is divided by 100 before squaring: 170 and 65 give 65/(1.7*1.7), about 22.49.
		BMI = weight/(height/100f*(height/100f));
		
		return BMI;
	}
	
	public String getUserHeadImage(){
		return SharedUtil.getString("headimage", "");
	}
	
	public String getTencentOpenId() {
		return SharedUtil.getString("tencent_openId"+getLoginedUserId(), "");
	}
	
	

	public void saveInitExternalStorageDirectory(String initExternalStorageDirectory) {
		SharedUtil.setString("initexternalstorage", initExternalStorageDirectory);
	}
	public String getInitExternalStorageDirectory() {
		return SharedUtil.getString("initexternalstorage","");
	}
	public void removeInitExternalStorageDirectory() {
		SharedUtil.removeData("initexternalstorage");
	}
	
	public void setGPSState(boolean state){
		SharedUtil.setBoolean("GPS", state);
	}
	
	public boolean isGPSEnable(){
		return SharedUtil.getBoolean("GPS", true);
	}
	
	public void setMessagePushState(boolean isMsgPushEnable){
		SharedUtil.setBoolean("msgpush", isMsgPushEnable);
	}
	
	public boolean isMsgPushEnable(){
		return SharedUtil.getBoolean("msgpush", true);
	}
	
	public void saveLocation(String city,String addrStr,double latitude,double longtitude){
		SharedUtil.setString("address", addrStr);
		SharedUtil.setString("city", city);
		// Coordinates are stored as strings and parsed back by getLatitude and getLongtitude,
		// which give 0.0 when unset.
		SharedUtil.setString("latitude", String.valueOf(latitude));
		SharedUtil.setString("longtitude", String.valueOf(longtitude));
	}
	
	public String getAddress(){
		return SharedUtil.getString("address", "");
	}
	
	public String getCity(){
		return SharedUtil.getString("city", "");
	}
	
	public double getLatitude(){
		return Double.valueOf(SharedUtil.getString("latitude", "0"));
	}
	
	public double getLongtitude(){
		return Double.valueOf(SharedUtil.getString("longtitude", "0"));
	}

	public long getTencentExpires() {
		return SharedUtil.getLong("tencent_expires"+getLoginedUserId(), 0L);
	}

	public String getTencentAccessToken() {
		return SharedUtil.getString("tencent_access_token"+getLoginedUserId(), "");
	}

	/**
	 * Held only in memory on the singleton, so it resets when the process restarts.
	 */
	private boolean isChangeTab = false;

	public void setTabChanged(boolean b){
		isChangeTab = b;
	}

	public boolean isChangeTab(){
		return isChangeTab;
	}


	public static String getDictFilePath() {
		return MyApplication.getInstance().getFilesDir().toString();
	}
	
	public static <T> List<T> loadDict(String dictName,Class<T> classOfT) {
		// Builds <files dir>/<dictName>.dic; the file must hold a JSON array of objects.
		String filename = String.format(Locale.CHINESE, "%s/%s.%s",getDictFilePath(), dictName, "dic");
		
		// A missing or unreadable file or malformed JSON returns null, not an empty list; an empty
		// array gives an empty list.
		if(!FileUtil.isFileExist(filename)){
			return null;
		}
		
		String json_string = FileUtil.readFile(filename);
		if (json_string == null) {
			return null;
		}

		try {
			Gson gson = new Gson();
			List<T> data = new ArrayList<T>();
			JSONArray ja = new JSONArray(json_string);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				// Each element is re-serialized and mapped by Gson onto classOfT; null results are
				// dropped, so the list can be shorter than the array.
				T gb = gson.fromJson(jo.toString(), classOfT);
				if (gb != null) {
					data.add(gb);
				}
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isUpdateSugarEnable() {
		return SharedUtil.getBoolean("updatesugar", true);
	}

	public void setUpdateSugarState(boolean state) {
		SharedUtil.setBoolean("updatesugar", state);
	}
	
	//闪吧倒计时
	public void setQuickask_window_time(int time){
		SharedUtil.setInt("quickask_window_time", time);
	}
	public int getQuickask_window_time(){
		return SharedUtil.getInt("quickask_window_time", 30);
	}
	
}
