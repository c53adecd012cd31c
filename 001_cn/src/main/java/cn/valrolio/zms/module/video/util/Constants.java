/*
 * Process-wide static holders: a Canvas stored and read through its accessors, and a play position
 * that starts at -1.
 */
package cn.valrolio.zms.module.video.util;

import android.graphics.Canvas;

public class Constants {

    private static Canvas canvas;

    /**当前播放的位置*/
    public static int playPosition = -1;

    public static Canvas getCanvas() {
        return canvas;
    }

    public static void setCanvas(Canvas canvas) {
        Constants.canvas = canvas;
    }
}
