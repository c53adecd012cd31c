/*
 * Lists the request methods HttpHandler supports; the enum name is passed as the request method,
 * and only POST sends a body.
 */
package com.rh.android.network_common.xutils.http.client;

/**
 * 请求方式
 */
public class HttpRequest {

    public enum HttpMethod {GET, POST}
}
