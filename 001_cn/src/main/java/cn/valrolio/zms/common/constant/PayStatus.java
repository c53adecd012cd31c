package cn.valrolio.zms.common.constant;

/**
 * 支付状态的定义
 *
 */
public class PayStatus {//xxxxStatus作为状态值
    /**
     * 订单未付款
     */
    public static final int NOPAY = 0;
    /**
     * 支付未确认
     */
    public static final int UNCONFIRMED = 1;
    /**
     * 已付款
     */
    public static final int PAYED = 2;

}
