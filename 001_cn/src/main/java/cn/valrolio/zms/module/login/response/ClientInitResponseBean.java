/*
 * Response bean for the client configuration request: it extends BaseRespone and adds one
 * ServerInitBean, which is read and written only through the accessor pair below.
 */
package cn.valrolio.zms.module.login.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.login.bean.ServerInitBean;

import java.io.Serializable;

/**
 * 获取配置的返回实体类
 */
public class ClientInitResponseBean extends BaseRespone implements Serializable {
    private ServerInitBean serverInit;



    public void setServerInit(ServerInitBean serverInit) {
        this.serverInit = serverInit;
    }
    public ServerInitBean getServerInit() {
        return serverInit;
    }
}
