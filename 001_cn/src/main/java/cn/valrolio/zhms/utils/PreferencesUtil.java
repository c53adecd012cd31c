package cn.valrolio.zhms.utils;

import android.content.Context;

import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.module.login.bean.UserBean;

/**
 * 登录用户的信息：读的是 DataModule 保存的同一份登录数据，没有登录时都返回 ""
 */
public class PreferencesUtil {

    public static String getId(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getId());
    }

    public static String getToken(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getToken());
    }

    public static String getNickName(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getNick_name());
    }

    //登录账号（手机号）
    public static String getUserName(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getMobile());
    }

    public static String getUrl_Face(Context context) {
        UserBean user = GlobeConfig.getUser();
        return user == null ? "" : StringUtil.StrTrim(user.getAvatar_url());
    }

    /**
     * 退出登录：清掉保存的登录信息
     */
    public static void clearall(Context context) {
        GlobeConfig.logout();
    }
}
