package cn.valrolio.zms.common.constant;

/**
 * 糖尿病患者资料
 */
public class IllnessType {
    /**
     * 糖尿病类型
     */
    public static final int TANGNIAOBINGLEIXING = 1;
    /**
     * 起病方式
     */
    public static final int QIBINGFANGSHI = 2;
    /**
     * 起病症状
     */
    public static final int QIBINGZHENGZHUANG = 3;
    /**
     * 医保类型
     */
    public static final int YIBAOLEIXING = 4;
    /**
     * 其它诊疗
     */
    public static final int QITAZHENDUAN = 5;
    /**
     * 未选择设备
     */
    public static final int WEIXUANZE = 6;
}
