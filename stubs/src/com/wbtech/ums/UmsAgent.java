// Stand-in for the UMS analytics agent (com.wbtech.ums), which can't be had here: a plain
// stand-in that records nothing.
package com.wbtech.ums;

import android.content.Context;

public class UmsAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
