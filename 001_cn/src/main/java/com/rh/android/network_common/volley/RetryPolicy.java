/*
 * Exposes a request's current timeout and retry count, and a retry step that may throw
 * VolleyError.
 */
package com.rh.android.network_common.volley;

public interface RetryPolicy {

    public int getCurrentTimeout();

    public int getCurrentRetryCount();

    /**
     * 准备重试请求
     */
    public void retry(VolleyError error) throws VolleyError;
}
