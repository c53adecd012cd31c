/*
 * Shows each stage of a bitmap load on the target view. setDrawable is the only place that touches
 * the view: it sets the drawable as the image of an ImageView and as the background of any other
 * view. The loading and failure drawables are optional, and the loaded bitmap is always shown.
 */
package com.rh.android.network_common.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.rh.android.network_common.xutils.bitmap.BitmapDisplayConfig;

/**
 * 把图片显示到view上(ImageView设为图片，其他view设为背景)，回调都在主线程
 */
public class DefaultBitmapLoadCallBack<T extends View> {

    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
        if (config.loadingDrawable != null) {
            setDrawable(container, config.loadingDrawable);
        }
    }

    /**
     * Progress is ignored by default; a subclass overrides this to show it.
     */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        // Passing the container's resources makes the BitmapDrawable take their screen density, so
        // the bitmap is scaled for this display.
        setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
    }

    public void onLoadFailed(T container, String uri, Drawable drawable) {
        // A null failure drawable leaves the loading drawable, or the earlier content, on screen.
        if (drawable != null) {
            setDrawable(container, drawable);
        }
    }

    private void setDrawable(T container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            // As a background the drawable is stretched to fill the view's bounds.
            container.setBackgroundDrawable(drawable);
        }
    }
}
