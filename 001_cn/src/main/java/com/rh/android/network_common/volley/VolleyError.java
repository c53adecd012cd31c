/*
 * Checked error passed to error listeners. Only the response constructor sets networkResponse,
 * with a message such as HTTP 404.
 */
package com.rh.android.network_common.volley;

/**
 * 请求出错：连接失败、超时、HTTP错误码或响应解析失败
 */
public class VolleyError extends Exception {
    /** HTTP错误时的响应，其他情况为null */
    public final NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }
}
