/*
 * Holds the outcome of one request: either a parsed result with optional cache metadata, or a
 * VolleyError, never both. The private constructors force creation through success or error.
 * isSuccess tests only whether error is null, so success(null, null) still counts as a success.
 * The intermediate flag is the only field that can change after construction.
 */
package com.rh.android.network_common.volley;

public class Response<T> {
    /**
     * Callback 当响应已准备好时使用。
     *
     */
    public interface Listener<T> {
        /**
         * 接收解析后的响应。
         */
        public void onResponse(T response);
    }

    /**
     * Listener 无法在响应中进行处理时使用的回调接口。
     */
    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    /**
     * 返回给定参数的成功响应。
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * 返回一个指定错误的失败响应。
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /**
     * 解析后的响应数据，出错时为null。
     */
    public final T result;

    /**
     * 缓存元数据将这个请求写入缓存（null => 不需要缓存）
     * .
     */
    public final Cache.Entry cacheEntry;

    /**
     * 当发生错误时，详细说明错误。
     */
    public final VolleyError error;

    /**
     * 如果这是一个中间响应，之后还会有最终响应，则为True。
     */
    public boolean intermediate = false;

    /**
     * @return Returns 判断是否是成功的响应返回true。
     */
    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
