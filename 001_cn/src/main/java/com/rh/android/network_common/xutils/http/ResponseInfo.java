/*
 * Holds the single result passed to onSuccess; the constructor is package-private, so only code in
 * this package, such as HttpHandler, creates one.
 */
package com.rh.android.network_common.xutils.http;

/**
 * 请求结果：send得到响应文本，download得到下载的文件
 */
public class ResponseInfo<T> {
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
