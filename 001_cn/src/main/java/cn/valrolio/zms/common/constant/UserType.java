package cn.valrolio.zms.common.constant;

/**
 * 用户类型
 *
 */

public class UserType {

    /**
     * 就诊人
     */
    public static final int PATIENT = 1;

    /**
     * 医生
     */
    public static final int DOCTOR = 2;

}
