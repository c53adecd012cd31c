/*
 * Holds one set of display options in final fields, each set once in the constructor and read
 * directly by callbacks such as DefaultBitmapLoadCallBack.
 */
package com.rh.android.network_common.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 一次显示用的设置：加载中和失败时的图(可为null)、解码格式、最大宽高(0为不限)
 */
public class BitmapDisplayConfig {
    /**
     * onLoadStarted shows this only when it is non-null; otherwise the view keeps whatever it
     * showed before.
     */
    public final Drawable loadingDrawable;
    public final Drawable loadFailedDrawable;
    public final Bitmap.Config bitmapConfig;
    /**
     * Together with maxHeight this is a limit in pixels, and 0 means no limit in that direction.
     */
    public final int maxWidth;
    public final int maxHeight;

    public BitmapDisplayConfig(Drawable loadingDrawable, Drawable loadFailedDrawable,
                               Bitmap.Config bitmapConfig, int maxWidth, int maxHeight) {
        this.loadingDrawable = loadingDrawable;
        this.loadFailedDrawable = loadFailedDrawable;
        this.bitmapConfig = bitmapConfig;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
