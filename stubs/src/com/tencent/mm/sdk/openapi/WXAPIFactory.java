// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), which can't be had here: a plain
// stand-in; WeChat is never installed on this host.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }
        };
    }
}
