package cn.valrolio.zms.common.constant;

/**
 * All three targets share the value 1, so a switch on these codes cannot tell them apart.
 */
public class HtmlClickType {

    /**
     * 跳转到"完善资料的页面"
     */
    public final static int GO_COMPLETEDETAILINFO = 1;

    /**
     * 跳转到首页不同的fragment
     */
    public final static int GO_RECOMMEND = 1;//跳转到"home"首页的"免费推荐页面"

    /**
     * 跳转到"商品详情"
     */
    public final static int GO_GOODSDETAIL = 1;

}
