/*
 * Holds the avatar upload reply; data is the avatar url.
 */
package cn.valrolio.zms.module.mine;

import java.io.Serializable;

/**
 * 上传头像的返回：data 为头像地址
 */
public class PhotoBean implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
