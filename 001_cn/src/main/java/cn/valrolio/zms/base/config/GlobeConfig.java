package cn.valrolio.zms.base.config;

import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.login.bean.UserBean;

/**
 * 全局的登录用户和位置，读写 DataModule 保存的数据
 */
public class GlobeConfig {

    /**
     * 没有登录时为 null
     */
    public static UserBean getUser() {
        return DataModule.getInstance().getLoginUserInfo();
    }

    public static void setUser(UserBean user) {
        DataModule.getInstance().saveLoginedUserInfo(user);
        DataModule.getInstance().setLoginStatus(user != null);
    }

    public static int getUserId() {
        return DataModule.getInstance().getLoginedUserId();
    }

    public static void logout() {
        DataModule.getInstance().logout();
        DataModule.getInstance().setLoginStatus(false);
    }

    /**
     * "纬度,经度"
     */
    public static String getLocation() {
        return DataModule.getInstance().getLatitude() + "," + DataModule.getInstance().getLongtitude();
    }
}
