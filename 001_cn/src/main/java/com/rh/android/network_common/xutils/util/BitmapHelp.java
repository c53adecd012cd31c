/*
 * Creates one BitmapUtils on the first call and returns the same instance afterwards; the method
 * is synchronized, so concurrent first calls still create only one, and the context passed on
 * later calls is ignored.
 */
package com.rh.android.network_common.xutils.util;

import android.content.Context;

import com.rh.android.network_common.xutils.BitmapUtils;

/**
 * 全应用共用一个BitmapUtils(共用内存缓存)
 */
public class BitmapHelp {
    private static BitmapUtils bitmapUtils;

    public static synchronized BitmapUtils getBitmapUtils(Context appContext) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext);
        }
        return bitmapUtils;
    }
}
