/*
 * NewsAdapter with layout_zhengwu_item, so results bind exactly like the government list.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 搜索结果：只有标题和时间的文字行
 */
public class SearchAdapter extends NewsAdapter {

    public SearchAdapter(Context context) {
        super(context, R.layout.layout_zhengwu_item);
    }
}
