/*
 * NewsAdapter bound into layout_chizms_footer_item; its time view gets NewsAdapter's reformatted
 * date.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 吃在马山下面的格子：图、名称和时间
 */
public class ChiZMSAdapterFooter extends NewsAdapter {

    public ChiZMSAdapterFooter(Context context) {
        super(context, R.layout.layout_chizms_footer_item);
    }
}
