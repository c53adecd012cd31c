/*
 * NewsAdapter with its default row layout passed explicitly, so rows bind like the news list.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 查攻略：左图右文的行
 */
public class ChaGongLuAdapter extends NewsAdapter {

    public ChaGongLuAdapter(Context context) {
        super(context, R.layout.layout_news_item);
    }
}
