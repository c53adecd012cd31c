/*
 * NewsAdapter bound into layout_chizms_item; only the views that layout contains get filled.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 吃在马山上面的格子：图和名称
 */
public class ChiZMSAdapter extends NewsAdapter {

    public ChiZMSAdapter(Context context) {
        super(context, R.layout.layout_chizms_item);
    }
}
