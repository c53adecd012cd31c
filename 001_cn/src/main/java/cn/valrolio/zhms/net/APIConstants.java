/*
 * Holds one shared log tag so related Log output can be filtered together.
 */
package cn.valrolio.zhms.net;

/**
 * 接口相关的常量
 */
public class APIConstants {
    public static final String LOG_TAG = "zhms";
}
