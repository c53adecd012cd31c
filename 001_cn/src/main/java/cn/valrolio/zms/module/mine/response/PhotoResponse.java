/*
 * Response wrapper that adds one PhotoBean payload, read and written through getData and setData,
 * to BaseRespone.
 */
package cn.valrolio.zms.module.mine.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.mine.PhotoBean;

public class PhotoResponse extends BaseRespone {
    PhotoBean data;

    public PhotoBean getData() {
        return data;
    }

    public void setData(PhotoBean data) {
        this.data = data;
    }
}
