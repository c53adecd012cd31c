/*
 * Subclasses supply parseNetworkResponse, which runs on a worker thread, and deliverResponse,
 * which runs on the main thread. The rest is state the queue reads while sending. getBody builds a
 * form body from getParams, so a subclass can replace either the parameters or the whole body.
 */
package com.rh.android.network_common.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个网络请求：方法(0 GET，1 POST)、地址、请求头、请求体、标记和重试策略。
 * 由RequestQueue在后台线程执行，结果在主线程交给deliverResponse/deliverError。
 * 请求本身是IHttpCallBack时，加入队列时回调它的onStartCallBack(url+tag)。
 */
public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> params = new HashMap<>();
    private Object tag;
    private boolean shouldCache = true;
    /**
     * Volatile because cancel may be called from any thread while the worker and main threads read
     * the flag.
     */
    private volatile boolean canceled;
    /**
     * Default policy: a 10 s first timeout and one retry with the timeout doubled.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * 表单形式的请求体，没有参数时为null
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // No parameters means no body, so the queue writes nothing and sets no Content-Type.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            // Entries are joined as key=value with &, both URL-encoded in UTF-8 and in the map's
            // iteration order. For example, {a: "x y"} gives a=x+y, and a null value becomes the
            // text null.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this path is not expected to
            // run.
            throw new RuntimeException(e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // Without an error listener, failures are dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
