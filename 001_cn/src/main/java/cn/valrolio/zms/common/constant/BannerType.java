/*
 * Constants for banners: int codes for banner kind and position, two height values, and a
 * ClickType enum that pairs each click kind with a URL scheme prefix.
 */
package cn.valrolio.zms.common.constant;

/**
 * Banner 枚举
 *
 */
public class BannerType {
    /**
     * 首页
     */
    public static final int BANNER_TYPE_LAUNCH_PATIENT = 1;

    /**
     * banner 位置类型
     */
    public static final int HOME = 3;
    public static final int Banner_Height = 400;

    public static final int Banner_HOME_HEIGHT = 600;


    /**
     * 点击类型
     */
    public enum ClickType {
        /**
         * 网页类型
         */
        HTTP("http://"),
        /**
         * 自定义类型
         */
        CUSTOM("custom://");
        private String type;

        ClickType(String str) {
            this.type = str;
        }

        public String getType() {
            return type;
        }
    }


}
