/*
 * Response envelope whose data is one object holding an image URL.
 */
package cn.valrolio.zhms.bean;

/**
 * 栏目信息（头部轮播图）
 */
public class AttenModel extends GeneralRespBean<AttenModel.DataBean> {

    public static class DataBean {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
