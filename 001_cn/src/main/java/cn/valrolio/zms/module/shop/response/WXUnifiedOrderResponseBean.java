package cn.valrolio.zms.module.shop.response;

/**
 * The WeChat unified order result that WXResponse carries as its data. Nothing in the app reads
 * its fields (WeChat pay is not part of it), so it holds none.
 */
public class WXUnifiedOrderResponseBean {
}
