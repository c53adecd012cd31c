package cn.valrolio.zms.common.constant;

/**
 * 优惠券的状态
 *
 */
public class CouponStatus {
    /**
     * 正常
     */
    public static final int COUPON_NORMAL = 0;
    /**
     * 过期
     */
    public static final int COUPON_EXPIRE = 1;
    /**
     * 失效
     */
    public static final int COUPON_SHIXIAO = 2;
    /**
     * 使用中
     */
    public static final int COUPON_PAYING = 3;
}
