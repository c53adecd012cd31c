/*
 * Response for login and mobile binding; data holds the UserBean that LoginActivity stores through
 * GlobeConfig.
 */
package cn.valrolio.zms.module.login.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.login.bean.UserBean;

/**
 * 登录、绑定手机返回的会员
 */
public class LoginResponseBean extends BaseRespone {
    private UserBean data;

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
