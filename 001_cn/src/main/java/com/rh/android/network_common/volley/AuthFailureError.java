/*
 * VolleyError subtype that carries the response; the queue raises it for status 401 and 403.
 */
package com.rh.android.network_common.volley;

/**
 * 认证失败(401/403)，或取请求头、请求体时出错
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
