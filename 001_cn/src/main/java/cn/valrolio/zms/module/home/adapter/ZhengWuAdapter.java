/*
 * NewsAdapter with layout_zhengwu_item; rows are bound by NewsAdapter.getView with no extra logic.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 政务信息、我的消息：只有标题和时间的文字行
 */
public class ZhengWuAdapter extends NewsAdapter {

    public ZhengWuAdapter(Context context) {
        super(context, R.layout.layout_zhengwu_item);
    }
}
