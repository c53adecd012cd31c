/*
 * Tells a completed-load callback whether the bitmap came from the in-memory cache or was fetched
 * over the network.
 */
package com.rh.android.network_common.xutils.bitmap.callback;

/**
 * 图片来自内存缓存还是网络
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, NETWORK
}
