package cn.valrolio.zms.common.constant;

/**
 * 创建日志的类型
 */
public class LogType {
    /**
     * 饮食
     */
    public static final int DIET = 1;
    /**
     * 血压
     */
    public static final int BLOOD = 2;
    /**
     * 身高体重
     */
    public static final int HEIGHT = 3;
    /**
     * 身体不适
     */
    public static final int TROUBLE = 4;
    /**
     * 蛋白质
     */
    public static final int PROTEIN = 5;
}
