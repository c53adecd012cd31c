package cn.valrolio.zms.common.constant;

/**
 * The click codes a page sends, one for each target.
 */
public class HtmlClickType {

    /**
     * 跳转到"完善资料的页面"
     */
    public final static int GO_COMPLETEDETAILINFO = 1;

    /**
     * 跳转到首页不同的fragment
     */
    public final static int GO_RECOMMEND = 2;//跳转到"home"首页的"免费推荐页面"

    /**
     * 跳转到"商品详情"
     */
    public final static int GO_GOODSDETAIL = 3;

}
