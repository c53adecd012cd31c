// Stand-in for Baidu statistics (com.baidu.mobstat), which can't be had here: a plain stand-in
// that records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
