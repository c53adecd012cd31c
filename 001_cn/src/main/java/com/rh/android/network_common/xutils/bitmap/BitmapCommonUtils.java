/*
 * Reads the display's pixel width and height from the context's resources and returns them as a
 * Point, with x as width and y as height.
 */
package com.rh.android.network_common.xutils.bitmap;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class BitmapCommonUtils {

    /**
     * 屏幕宽高(像素)
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
