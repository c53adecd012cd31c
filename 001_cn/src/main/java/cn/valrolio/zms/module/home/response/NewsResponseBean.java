/*
 * Response whose data field carries a list of NewsBean; the rest of the reply comes from
 * BaseRespone.
 */
package cn.valrolio.zms.module.home.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.home.bean.NewsBean;

import java.util.List;

/**
 * 内容列表的返回
 */
public class NewsResponseBean extends BaseRespone {
    private List<NewsBean> data;

    public List<NewsBean> getData() {
        return data;
    }

    public void setData(List<NewsBean> data) {
        this.data = data;
    }
}
