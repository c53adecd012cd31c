/*
 * Retry counter and growing timeout for one request; each instance holds mutable state, so it
 * serves a single request.
 */
package com.rh.android.network_common.volley;

/**
 * 超时时间、最多重试次数、每次重试超时时间的增长倍数
 */
public class DefaultRetryPolicy implements RetryPolicy {
    private int currentTimeout;
    private int currentRetryCount;
    private final int maxRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (currentRetryCount >= maxRetries) {
            throw error;
        }
        currentRetryCount++;
        // The timeout grows by itself times the multiplier, so 10000 ms with 1.0 becomes 20000 ms.
        // With maxRetries 1 the first failure is retried and the second is rethrown.
        currentTimeout += (int) (currentTimeout * backoffMultiplier);
    }
}
