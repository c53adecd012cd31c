/*
 * Server response carrying a WXUnifiedOrderResponseBean in its data field, alongside whatever
 * BaseRespone holds.
 */
package cn.valrolio.zms.module.shop.response;

import cn.valrolio.zms.base.wapi.BaseRespone;

public class WXResponse extends BaseRespone {
    WXUnifiedOrderResponseBean data;

    public WXUnifiedOrderResponseBean getData() {
        return data;
    }

    public void setData(WXUnifiedOrderResponseBean data) {
        this.data = data;
    }
}
