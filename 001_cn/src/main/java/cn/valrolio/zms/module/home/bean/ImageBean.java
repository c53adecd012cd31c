/*
 * Serializable wrapper for one picture's url, held in NewsBean's images list.
 */
package cn.valrolio.zms.module.home.bean;

import java.io.Serializable;

/**
 * 图集中的一张图片
 */
public class ImageBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
