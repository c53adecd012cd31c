package cn.valrolio.zms.common.constant;

/**
 * 上传的记录类型
 *
 */
public class Record {
    /**
     * 血糖
     */
    public static final int SUGAR_VALUE = 1;
    /**
     * 血糖仪
     */
    public static final int GLUCOMETER = 2;
    /**
     * 用药详情
     */
    public static final int MEDICAL_RECORD = 3;
    /**
     * 每日三餐
     */
    public static final int DIET_RECORD = 4;
    /**
     * 食物
     */
    public static final int FOOD_RECORD = 5;
    /**
     * 运动
     */
    public static final int SPORT_RECORD = 6;
    /**
     * 血压
     */
    public static final int BLOOD_PRESSURE = 7;
    /**
     * 身高体重
     */
    public static final int HEIGHT_WEIGHT = 8;
    /**
     * 身体不适
     */
    public static final int TROUBLE_RECORD = 9;
    /**
     * 记录蛋白质
     */
    public static final int PROTEIN = 10;
    /**
     * 疾病档案
     */
    public static final int DISEASE = 11;
    /**
     * 血脂异常
     */
    public static final int HYD = 12;
    /**
     * 处方医嘱
     */
    public static final int CFYZ = 13;
    /**
     * 语音
     */
    public static final int VOICE = 14;
    /**
     * 图片
     */
    public static final int IMAGE = 15;
    /**
     * 头像
     */
    public static final int HEAD_PICTURE = 16;
    /**
     * 厂商上传的发货场景图
     */
    public static final int DELIVER = 17;
    /**
     * 回答问题
     */
    public static final int QUESTION = 18;
    /**
     * 血脂请求
     */
    public static final int BLOOD_FAT = 27;
    /**
     * 自定义血糖仪
     */
    public static final int CUSTOM_GLUCOMETERS=26;
    /**
     * 即时互动--新购订单
     */
    public static final int ORDER = 24;
    /**
     * 知识库跃迁
     */
    public static final int KNOWLEGE=25;
}
