package cn.valrolio.zms.base.config;

import cn.valrolio.zms.common.bean.DistrictBean;
import cn.valrolio.zms.common.bean.HospitalBean;
import cn.valrolio.zms.common.bean.LevelBean;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.login.bean.UserBean;

import java.util.List;

/**
 * 全局的登录用户、位置和字典，读写 DataModule 保存的数据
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

    /**
     * 地区、医院、等级字典（LoginDataUtil.saveList 保存的 .dic 文件）；没有时为 null
     */
    public static List<DistrictBean> getDistrict() {
        return DataModule.loadDict("districts", DistrictBean.class);
    }

    public static List<DistrictBean> getDistrictForSelect() {
        return getDistrict();
    }

    public static List<HospitalBean> getHospital() {
        return DataModule.loadDict("hospitals", HospitalBean.class);
    }

    public static List<LevelBean> getLevel() {
        return DataModule.loadDict("levels", LevelBean.class);
    }
}
