/*
 * Reuses NewsAdapter's binding with the layout_qingtms_item row; views missing from that layout
 * are skipped.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 我收藏的倾听民声：标题、时间和评论数的文字行
 */
public class CQingtmsAdapter extends NewsAdapter {

    public CQingtmsAdapter(Context context) {
        super(context, R.layout.layout_qingtms_item);
    }
}
