// Stand-in for blankj's SPUtils (com.blankj.utilcode.utils), which can't be had here: reads
// the app's SharedPreferences file of the given name.
package com.blankj.utilcode.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(String spName) {
        sp = ActivityThread.currentApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }
}
