/*
 * Helpers for WebView cookies, plus the request codes and permission used for camera scanning.
 */
package cn.valrolio.zhms.utils;

import android.Manifest;
import android.content.Context;
import android.webkit.CookieManager;

/**
 * 网页登录状态（cookie）和扫码的请求码、权限
 */
public class WebViewUtils {
    //打开扫码界面的请求码
    public static final int CAMERREQUESTCODE = 100;
    //申请相机权限的请求码
    public static final int CAMERRESULTCODE = 101;
    public static final String[] perms = {Manifest.permission.CAMERA};

    /**
     * 把登录用户的 token 写进 url 所在网站的 cookie（Secure：只随 https 发送）
     */
    public static void synCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set for url's site; when nobody is logged in, the value is "token=" with
        // an empty token.
        cookieManager.setCookie(url, "token=" + PreferencesUtil.getToken(context) + "; Secure");
        // flush writes the cookie store to persistent storage right away.
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        // Removes every cookie from all sites, not only the token.
        CookieManager.getInstance().removeAllCookies(null);
    }
}
