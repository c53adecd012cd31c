/*
 * Assigns a fixed int code to each action request interface, as public static final constants with
 * no logic. Codes are grouped by range: 1000 to 1004 in the first block, then 100 to 111, 201 to
 * 229, 301 to 320, and finally 401 and 402. Every value in the class is distinct, and each range
 * runs without gaps, so the next free code in a range is one past its highest value, not one past
 * the last line declared.
 */
package cn.valrolio.zms.common.constant;

/**
 * action请求的接口名称的枚举
 */
public class Action {

    // ///////////////////只有ma才有的接口
    public static final int GET_ZHENG_FU = 1000;
    /**
     * The 1000-range codes sit well apart from the other groups, so they cannot collide with the
     * 1xx to 4xx codes.
     */
    public static final int GET_MA_NEWS = 1001;
    public static final int GET_GUO_NEWS = 1002;
    public static final int GET_PING = 1003;
    public static final int ADD_SHOU = 1004;


    /**
     * This block uses every value from 100 to 111. A new code here should be 112, because reusing
     * a value would make two actions indistinguishable.
     */
    public static final int SHOP_INIT = 100;
    public static final int CAR_SHOP_REGISTER = 101;
    public static final int CAR_SHOP_LOGIN = 102;
    public static final int CAR_SHOP_QUICKY_LOGIN = 103;
    public static final int CAR_SHOP_UP_FILE = 104;
    public static final int USER_UPDATE_PASSWORD = 105;
    public static final int USER_BINDING_MOBILE = 106;
    public static final int GET_USER = 107;
    public static final int UPDATE_USER = 108;
    public static final int SEND_MESSAGE = 109;
    public static final int CAR_SHOP_REGISTER_CMS = 110;
    public static final int CAR_SHOP_OUT_LOGIN = 111;

    /**
     * The 2xx range ends at 229, but 218 and 219 are declared last, after 229, so reading the
     * lines in order does not give the numeric order.
     */
    public static final int GET_CAR_SHOP_HOME = 201;
    public static final int GET_CAR_SHAOP_LIKE = 202;
    public static final int GET_CAR_SHAOP_KIND_SEARCH = 203;
    public static final int GET_CAR_SHAOP_MODELS = 204;
    public static final int GET_CAR_SEARCH_CHILD = 205; // 子页查询
    public static final int GET_CAR_CHILD_LIST = 206;
    public static final int GET_CAR_PARTS_INFO = 207;
    public static final int GET_CAR_TOOLS = 208;
    public static final int GET_CAR_KIND_RANDOM = 209;

    public static final int GET_PAYPREPARE = 210;// 获取支付信息
    public static final int GET_ORDER_LIST = 211;// 获取订单列表
    public static final int GET_ORDER = 212;// 获取订单详情
    public static final int ADD_ORDER = 213;// 提交订单
    public static final int UPDATE_ORDER = 214;//更新订单
    public static final int GET_DELIVER_LIST = 215;//厂商购买产品分类列表
    public static final int GET_DELIVER = 216;//厂商购买产品
    public static final int DO_DELIVER = 217;//厂商提交购买准备进入支付货币


    public static final int SELECT_ORDER_COUNT = 220;// 订单总数
    public static final int SELECT_SEARCH = 221;//搜索标签
    public static final int GET_EXTENT_PART_INFO = 222;//替换产品
    
    public static final int GET_PARTS_TOOLS = 223;// 获取零配件工具 


    public static final int GET_FIELD = 224;//招聘字段
    public static final int DELETE_FIELD = 225;//删除招聘字段

    public static final int UNIFIED_ORDER = 226;//统一下单支付

    public static final int GET_ADDRESS = 227;//获取地址

    public static final int GET_CATEGROY_CMS = 228;//获取分类

    public static final int GET_ENGINE_CMS = 229;//获取引擎

    public static final int ADD_BUYCART = 219;       // 加入购物车
    public static final int GET_VOUCHER_LIST = 218;      // 厂商拥有的积分记录
    /**
     * 获取用户拥有的设备ESN号列表
     * */
    public static final int GET_USER_ESNS = 301;
    /**
     * 设置活动设备
     * */
    public static final int SET_ESN_CHOOSE = 303;

    /**
     * 添加设备ESN号列表
     * */
    public static final int ADD_ESN = 302;

    /**
     * 删除设备ESN号列表
     * */
    public static final int DELETE_ESN = 319;

    /**
     * 获取积分列表
     * */
    public static final int GET_POINT_LIST = 305;

    /**
     * 获取积分总和,文章积分,问答积分，浏览积分等等积分
     * */
    public static final int GET_POINT_TOTAL = 304;

    /**
     * 执行积分操作
     * */
    public static final int OPERATION_DO_POINT = 306;

    /**
     * 根据操作获取积分
     * */
    public static final int SET_POINT = 318;

    /**
     * 获取积分兑换记录，
     * */
    public static final int POINT_DRAW_RECORD = 307;

    /**
     * 设置默认的积分兑换地址和默认电话
     * */
    public static final int SET_POINT_PART = 320;

    /**
     * 积分兑换产品
     *
     * */
    public static final int GET_EXCHANGE_PRODUCT = 308;

    /**
     * 获取兑换售后服务列表
     *
     * */
    public static final int GET_EXCHANGE_LIST = 309;

    /**
     * 获取兑换订单详情，用于售后服务
     * */
    public static final int GET_EXCHANGE_ORDER_DETAIL = 310;

    /**
     *
     *  获取评论列表
     */
    public static final int GET_EVALUATION_LIST = 311;

    /**
     *
     *  创建评论
     */
    public static final int ADD_EVALUATION = 312;
    /**
     * 获取发票详情
     * */
    public static final int GET_INVOICE = 313;
    /**
     * 提交，修改发票
     * */
    public static final int ADD_INVOICE = 314;
    /**
     * 获取发票列表
     * */
    public static final int GET_INVOICE_LIST = 315;


    /**
     * MESSAGES_SYS_LIST and GET_Task_LIST take 317 and 316 without a doc comment. Together with
     * the codes above they fill 301 to 320 completely, declared out of numeric order (for example,
     * DELETE_ESN 319 sits between 302 and 305).
     */
    public static final int MESSAGES_SYS_LIST = 317;


    /**
     * Callers must use the mixed-case identifier GET_Task_LIST exactly, because Java names are
     * case-sensitive.
     */
    public static final int GET_Task_LIST = 316;


    //////////////////////////////////////////////////////////////////////////////////
    //// 微信
    public static final int GET_WEIXIN_CODE = 401;
    /**
     * 401 and 402 are the only codes in the 4xx range.
     */
    public static final int GET_WEIXIN_IMAGE = 402;


}
