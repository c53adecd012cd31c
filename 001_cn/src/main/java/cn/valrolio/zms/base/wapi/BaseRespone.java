package cn.valrolio.zms.base.wapi;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status_code 为 200 时成功，message 为服务端的提示
 */
public class BaseRespone implements Serializable {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
