/*
 * Checked exception that carries either a message, used for a non-2xx status, or a wrapped cause,
 * used for any other failure during a request.
 */
package com.rh.android.network_common.xutils.exception;

/**
 * 请求失败：连接出错，或服务器返回了错误码
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
