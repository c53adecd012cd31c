/*
 * Lazily creates one RequestQueue per process and returns that same queue on every call; the
 * context is not used.
 */
package com.rh.android.network_common.volley.toolbox;

import android.content.Context;

import com.rh.android.network_common.volley.RequestQueue;

/**
 * 进程内共用一个请求队列，这样取消请求时能找到发出它的队列
 */
public class Volley {
    private static RequestQueue queue;

    public static synchronized RequestQueue newRequestQueue(Context context) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        return queue;
    }
}
