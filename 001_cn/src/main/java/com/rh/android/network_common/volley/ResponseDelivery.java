package com.rh.android.network_common.volley;

/**
 * Hands parsed responses and errors to the thread that runs the listeners. The second postResponse
 * takes no Runnable to run afterward.
 */
public interface ResponseDelivery {
    /**
     * 将解析后的响应投递到响应线程，投递后执行给定的Runnable。
     *
     * @param request  做的请求
     * @param response 解析后的响应
     * @param runnable A Runnable used to complete the request on the
     *                 response thread.  May be null.
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 将解析后的响应投递到响应线程。
     *
     * @param request  做的请求
     * @param response 解析后的响应
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 发送错误请求
     *
     * @param request The request that had an error
     * @param error   The error from the request
     */
    public void postError(Request<?> request, VolleyError error);
}
