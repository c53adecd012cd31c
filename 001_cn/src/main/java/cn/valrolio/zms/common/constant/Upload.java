package cn.valrolio.zms.common.constant;

/**
 * 上传图片的地址枚举
 *
 */
public class Upload {

    /**
     * 头像上传
     */
    public static final int HEAD = 1;

    /**
     * 上传证件
     */
    public static final int CERTIFICATE = 2;
    /**
     * 上传名片
     */
    public static final int CARD = 3;
    /**
     * 上传问题图片
     */
    public static final int QUESTION_IMAGE = 4;
    /**
     * 上传问题语音
     */
    public static final int QUESTION_VOICE = 5;
    /**
     * 疾病档案上传图片
     */
    public static final int DISEASE_IMAGE = 6;
    /**
     * 上传社保卡片
     */
    public static final int SHEBAO_IMAGE = 10;
    /**
     * 上传身份证正面
     */
    public static final int SHENFENZHENG_IMAGE = 11;
    /**
     * 上传身份证反面
     */
    public static final int SHENFENZHENGF_IMAGE = 12;
    /**
     * 上传脑图
     */
    public static final int MENTE_IMAGE = 13;
    /**
     * 修改头像
     */
    public static final int HEAD_IMAGE = 14;
    /**
     * 修改处方照片
     * */
    public static final int PRESCRIPTION_IMAGE=15;
    /**
     * 添加饮食图片
     * */
    public static final int DIET_IMAGE = 16;
    /**
     * 心电数据上传
     * */
    public static final int ECG_RECORD_DATA = 19;
}
