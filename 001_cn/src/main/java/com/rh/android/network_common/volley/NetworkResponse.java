/*
 * Raw result of one HTTP exchange, held in final fields; RequestQueue fills headers with only the
 * first value of each header name.
 */
package com.rh.android.network_common.volley;

import java.util.Map;

/**
 * 网络返回的原始数据：状态码、响应体、响应头
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
