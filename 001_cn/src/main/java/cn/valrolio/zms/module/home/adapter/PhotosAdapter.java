/*
 * NewsAdapter bound into layout_photos_item; the picture count is the size of the bean's images
 * list.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;

import cn.valrolio.zhms.R;

/**
 * 精彩图集、我收藏的图集：封面大图、标题和图片张数
 */
public class PhotosAdapter extends NewsAdapter {

    public PhotosAdapter(Context context) {
        super(context, R.layout.layout_photos_item);
    }
}
