/*
 * One attachment of a submission. The two-argument constructor builds it after an upload, and the
 * no-argument constructor lets a JSON parser create it and fill it through the setters.
 */
package cn.valrolio.zms.module.home.bean;

import java.io.Serializable;

/**
 * 提交内容的附件：type 1 图片、2 视频、3 音频，url 为上传后的地址
 */
public class PeopleChildBean implements Serializable {
    private int type;
    private String url;

    public PeopleChildBean() {
    }

    public PeopleChildBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
