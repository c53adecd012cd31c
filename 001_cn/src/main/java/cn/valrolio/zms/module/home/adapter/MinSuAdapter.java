/*
 * NewsAdapter bound into layout_minsu_item; image_url is loaded into that layout's picture view.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 民俗风情：整幅大图下面是标题
 */
public class MinSuAdapter extends NewsAdapter {

    public MinSuAdapter(Context context) {
        super(context, R.layout.layout_minsu_item);
    }
}
