/*
 * Broadcast action names as String constants. All six values are distinct, and a sender and a
 * receiver must use the same constant to match.
 */
package cn.valrolio.zms.common.constant;

/**
 * 广播的字符串定义
 *
 */
public class BroadCastAction {
    /**
     * 接收到医生的提醒信息
     */
    public static final String MY_DOCTOR = "recevied_mydoctor";
    /**
     * 接收到患者的提醒信息
     */
    public static final String MY_PATIENT = "recevied_mypatient";
    /**
     * 接收到融云的服务器信息
     */
    public static final String RECEVIED_NEWMSG = "recevied_newmsg";

    /**
     * 结束当前页面
     */
    public static final String CHATROOM_EXIT = "chatroom_exit";

    /**
     * A separate action from CHATROOM_EXIT, despite the shared chatroom_ prefix.
     */
    public static final String CHATROOM_BEKICKEDOUT = "chatroom_kickedout";
    /**
     * 微信支付成功
     */
    public static final String WX_PAY = "recevied_wx_pay";


}
