/*
 * Response whose data field carries a list of CommentBean; whatever else the reply holds comes
 * from BaseRespone.
 */
package cn.valrolio.zms.module.home.response;

import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.module.home.bean.CommentBean;

import java.util.List;

/**
 * 评论列表的返回
 */
public class CommentResponseBean extends BaseRespone {
    /**
     * Named data so that it maps to the response's data key.
     */
    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }
}
