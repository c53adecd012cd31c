// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had here: a plain stand-in
// with the members the app calls; there is no share service to start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
