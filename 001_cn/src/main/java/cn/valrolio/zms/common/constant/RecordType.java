package cn.valrolio.zms.common.constant;

/**
 * 病例常量类
 *
 */
public class RecordType {
    /**
     * 血糖
     */
    public static final int TYPE_SUGAR = 1;
    /**
     * 运动
     */
    public static final int TYPE_SPORT = 2;
    /**
     * 用药
     */
    public static final int TYPE_MEDICINE = 3;
    /**
     * 饮食
     */
    public static final int TYPE_DIET = 4;
    /**
     * 血压
     */
    public static final int TYPE_BLOODPRESSURE = 5;
    /**
     * 身高体重
     */
    public static final int TYPE_HEIGHT = 6;
    /**
     * 糖化
     */
    public static final int TYPE_HBA1C = 7;

}
