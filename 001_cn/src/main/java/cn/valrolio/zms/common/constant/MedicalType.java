package cn.valrolio.zms.common.constant;

/**
 * 用药详情
 */
public class MedicalType {

    /**
     * 降糖药
     */
    public static final int JIANGTANGYAO = 1;
    /**
     * 降压药
     */
    public static final int JIANGYAYAO = 2;
    /**
     * 调脂药
     */
    public static final int TIAOZHIYAO = 3;
    /**
     * 抑胆酸
     */
    public static final int YIDAOSU = 4;
}
