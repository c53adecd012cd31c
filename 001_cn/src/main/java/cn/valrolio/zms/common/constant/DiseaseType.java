package cn.valrolio.zms.common.constant;

/**
 * 问诊管理
 */
public class DiseaseType {
    /**
     * 首诊
     */
    public static final int SHOUZHEN = 1;
    /**
     * 复诊
     */
    public static final int FUZHEN = 2;
    /**
     * 化验单
     */
    public static final int HUAYANDAN = 3;
    /**
     * 病历
     */
    public static final int BINGLI = 4;
    /**
     * 处方医嘱
     */
    public static final int CHUFANGYIZHU = 5;
    /**
     * 血常规
     */
    public static final int XUECHANGGUI = 6;
}
