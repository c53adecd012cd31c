/*
 * Status codes for data sync, profile audit, orders and prescription audit, plus two helpers that
 * turn an order status into a display name and into a group number. Neither helper keeps state.
 */
package cn.valrolio.zms.common.constant;

/**
 * 订单状态常量定义
 */
public class TslStatusType {
    public static final int SYNC_DATA_SUCCESS = 0;
    public static final int SYNC_DATA_FAIL = -1;

    /**
     * 完善资料审核状态
     */
    public static final int COMPLETEINFO_AUDIT_FAIL = 0;

    /**
     * These values overlap other groups; for example, COMPLETEINFO_AUDIT_FAIL and
     * ORDER_CUSTOMER_CANCEL are both 0, so an int alone does not say which group it belongs to.
     */
    public static final int COMPLETEINFO_AUDIT_ING = 1;

    public static final int COMPLETEINFO_AUDIT_SUCCESS = 2;

    /**
     * 客户取消
     */
    public static final int ORDER_CUSTOMER_CANCEL = 0;
    /**
     * 新进订单 1
     */
    public static final int ORDER_NEW_IN = 1;
    /**
     * 新单待审 2
     */
    public static final int ORDER_NEW_WAIT = 2;
    /**
     * 审核通过 3
     */
    public static final int ORDER_AUDIT_SUCCESS = 3;
    /**
     * 已经开发票
     */
    public static final int ORDER_ALREADY_BILLING = 4;
    /**
     * 已经发货
     */
    public static final int ORDER_ALREADY_DELIVER = 5;
    /**
     * 审核不过
     */
    public static final int ORDER_AUDIT_FAIL = 6;
    /**
     * 客服废值
     */
    public static final int ORDER_SERVIER_WASTE = 7;
    /**
     * 客户拒收
     */
    public static final int ORDER_CUSTOMER_REJECTION = 8;
    /**
     * 退换货物
     */
    public static final int ORDER_RETURN_PRODUCT = 9;

    /**
     * 已经打印
     */
    public static final int ORDER_ALREADY_PRINT = 10;
    /**
     * 签出审核
     */
    public static final int ORDER_CHECKOUT_AUDIT = 11;
    /**
     * 已经签收
     */
    public static final int ORDER_ALREADY_SIGN = 12;

    /**
     * 处方审核状态
     */
    public static final int PRESCRIPTION_AUDIT_ING = 1;

    public static final int PRESCRIPTION_AUDIT_SUCCESS = 2;

    /**
     * Unlike the profile audit codes, where failure is 0, a failed prescription audit is 3.
     */
    public static final int PRESCRIPTION_AUDIT_FAIL = 3;

    /**
     * Looks the status up by array index, so entry i must stay aligned with the order constant
     * whose value is i; for example, 5 (ORDER_ALREADY_DELIVER) gives 已经发货.
     */
    public static String getOrderStatusName(int status) {
        String[] nameList = {
                "客户取消", //客户取消
                "新进订单", // 新进订单
                "新单待审",// 新单待审
                "已审待开",// 已审待开
                "已经开单",// 已经开单
                "已经发货", // 已经发货
                "已审未过",// 已审未过
                "客服废单",  // 客服废值
                "客户拒收",// 客户拒收
                "退换货物",// 退换货物
                "已经打印",
                "签出审核",
                "已经签收"
        };
        // Values below 0, or 13 and above, return 未知状态 instead of throwing.
        if(status < 0 || status  >= nameList.length)
            return "未知状态";
        else
            return nameList[status];
    }

    /**
     * Returns 2 for statuses 3, 4, 5, 10, 11 and 12; 1 for 0, 6, 7 and 8; and 0 for all others,
     * including 1, 2, 9 and unknown values.
     */
    public static int getOrderStatusGroup(int status){
        if(status == ORDER_AUDIT_SUCCESS || status == ORDER_ALREADY_DELIVER || status == ORDER_ALREADY_BILLING || status == ORDER_ALREADY_SIGN || status == ORDER_ALREADY_PRINT || status == ORDER_CHECKOUT_AUDIT)
            return 2;
        else if( status == ORDER_CUSTOMER_CANCEL  || status == ORDER_AUDIT_FAIL || status == ORDER_SERVIER_WASTE || status == ORDER_CUSTOMER_REJECTION)
            return 1;
        else
            return 0 ;
    }


}
