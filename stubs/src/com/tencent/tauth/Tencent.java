// Stand-in for the Tencent QQ sign-in SDK (com.tencent.tauth), which can't be had here: a plain
// stand-in; no sign-in service is reached.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }
}
