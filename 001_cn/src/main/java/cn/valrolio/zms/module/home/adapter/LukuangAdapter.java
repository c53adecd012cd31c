/*
 * NewsAdapter with layout_zhengwu_item, the same row the government and search lists use.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 交通信息：只有标题和时间的文字行
 */
public class LukuangAdapter extends NewsAdapter {

    public LukuangAdapter(Context context) {
        super(context, R.layout.layout_zhengwu_item);
    }
}
