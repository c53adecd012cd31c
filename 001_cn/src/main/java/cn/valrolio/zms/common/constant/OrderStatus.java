package cn.valrolio.zms.common.constant;

/**
 * 订单状态定义
 *
 */
public class OrderStatus {
    /**
     * 未知状态
     */
    public static final int UNKNOW = 0;
    /**
     * 未付款
     */
    public static final int NOPAY = 1;
    /**
     * 支付完成
     */
    public static final int PAYED = 2;
    /**
     * 订单已发货
     */
    public static final int DELIVERED = 3;
    /**
     * 货到付款未发货
     */
    public static final int POSTPAY_UNDELIVERED = 4;
    /**
     * 货到付款已发货
     */
    public static final int POSTPAY_DELIVERED = 5;
    /**
     * 订单完成
     */
    public static final int DONE = 6;
    /**
     * 订单超时作废
     */
    public static final int TIMEOUT = 7;
}
