package cn.valrolio.zms.common.constant;

/**
 * 支付方式定义
 *
 */
public class PayMethod {// 以xxxxMethod作为的意思为参数值
    /**
     * 微信支付
     */
    public static final int WECHAT = 1;
    /**
     * 支付包支付
     */
    public static final int ALIPAY = 2;
    /**
     * 银联支付
     */
    public static final int UNIPAY = 3;
    /**
     * 货到付款
     */
    public static final int CASH = 4;

}
