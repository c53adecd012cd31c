/*
 * Receives the events of one request from HttpUtils and HttpHandler. Subclasses must implement
 * onSuccess and onFailure; the other methods default to doing nothing.
 */
package com.rh.android.network_common.xutils.http.callback;

import com.rh.android.network_common.xutils.exception.HttpException;
import com.rh.android.network_common.xutils.http.ResponseInfo;

/**
 * 请求回调，都在主线程调用：onStart在发出前，onLoading报告上传/下载进度
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * Both values are byte counts; for uploads they include the multipart headers and separators.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
