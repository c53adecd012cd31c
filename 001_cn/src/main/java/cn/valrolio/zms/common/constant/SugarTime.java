package cn.valrolio.zms.common.constant;

/**
 * 血糖定义
 */
public class SugarTime {
    /**
     * 空腹
     */
    public static final int BEFORE_BREAKFAST = 0;
    /**
     * 早餐后2小时
     */
    public static final int AFTER_BREAKFAST = 1;
    /**
     * 午餐前
     */
    public static final int BEFORE_LUNCH = 2;
    /**
     * 午餐后2小时
     */
    public static final int AFTER_LUNCH = 3;
    /**
     * 晚餐前
     */
    public static final int BEFORE_DINNER = 4;
    /**
     * 晚餐后2小时
     */
    public static final int AFTER_DINNER = 5;
    /**
     * 睡前
     */
    public static final int BEFORE_SLEEP = 6;
    /**
     * 凌晨
     */
    public static final int IN_MIDNIGHT = 7;
    /**
     * 随机
     */
    public static final int RANDOM = 8;

}
