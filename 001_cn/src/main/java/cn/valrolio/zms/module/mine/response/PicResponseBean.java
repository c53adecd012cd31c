/*
 * Upload reply as UploadUtils.parseReply reads it; data is the uploaded file's url.
 */
package cn.valrolio.zms.module.mine.response;

import cn.valrolio.zms.base.wapi.BaseRespone;

/**
 * 文件上传的返回：data 为文件地址
 */
public class PicResponseBean extends BaseRespone {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
