/*
 * Response whose data field carries a list of PeopleBean; the rest of the reply comes from
 * BaseRespone.
 */
package cn.valrolio.zms.module.home.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.home.bean.PeopleBean;

import java.util.List;

/**
 * 倾听民声列表的返回
 */
public class PeopleResponseBean extends BaseRespone {
    private List<PeopleBean> data;

    public List<PeopleBean> getData() {
        return data;
    }

    public void setData(List<PeopleBean> data) {
        this.data = data;
    }
}
