package cn.valrolio.zms.module.pub.util;

/**
 * 配置文件内容
 * 
 */
public class MyProfile {

	// 广告URL
	public static final String KEY_AD_URL = "start_ad_url";
	// 分享内容
	public static final String KEY_SHARE_URL = "share_url";
	// 字号模式
	public static final String KEY_FONTMODE = "font_mode";
	// 背景图片tmp_MD5
	public static final String KEY_HOME_BG_MD5_TMP = "home_bg_md5_tmp";
	// 背景图片MD5
	public static final String KEY_HOME_BG_MD5 = "home_bg_md5";
	// 背景图片COUNT
	public static final String KEY_HOME_BG_COUNT = "home_bg_count";
	// 背景图片COUNT
	public static final String KEY_HOME_BG_COUNT_TMP = "home_bg_count_tmp";
	// 首次运行
	public static final String KEY_FIRST_RUNNING = "first_running_";
	// 登陆成功后保存的登录信息
	public static final String KEY_LOGINED_USERINFO = "session_userinfo";

}
