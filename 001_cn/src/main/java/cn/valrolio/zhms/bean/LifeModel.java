/*
 * Response envelope whose data is a list of link entries, each with a title, a target URL and an
 * image URL.
 */
package cn.valrolio.zhms.bean;

import java.util.List;

/**
 * 链接列表（爆料、服务的宫格）
 */
public class LifeModel extends GeneralRespBean<List<LifeModel.DataBean>> {

    public static class DataBean {
        private String title;
        private String url;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
