package com.rh.android.network_common.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Entry.responseHeaders starts as an immutable empty map: assign a new map rather than putting
 * into it.
 */
public interface Cache {
    /**
     * 通过key检索缓存
     *
     * @param key Cache key
     * @return An {@link Entry} or null in the event of a cache miss
     */
    Entry get(String key);

    /**
     * 添加或更新项目在缓存中的关键
     *
     * @param key   Cache key
     * @param entry Data to store and metadata for cache coherency, TTL, etc.
     */
    void put(String key, Entry entry);

    /**
     * 在启动时执行任何必要的初始化。 在缓存被使用之前，此方法将被调用。
     */
    void initialize();

    /**
     * 使条目无效的条目。
     *
     * @param key        缓存的关键
     * @param fullExpire True 去掉了过期的缓存。
     */
    void invalidate(String key, boolean fullExpire);

    /**
     * 从缓存中删除一个条目。
     *
     * @param key Cache key
     */
    void remove(String key);

    /**
     * 清空缓存。
     */
    void clear();

    /**
     * 从中检索到的缓存条目和缓存标头的数据类。
     */
    class Entry {
        /**
         * 来自服务器的响应正文。
         */
        public byte[] data;

        /**
         * “ETag”来自服务器的HTTP响应头。
         */
        public String etag;

        /**
         * 服务器“日期”响应头。
         */
        public long serverDate;

        /**
         * TTL决定新鲜度何时。
         */
        public long ttl;

        /**
         * 软TTL决定了什么时候需要刷新。
         */
        public long softTtl;

        /**
         * 响应的HTTP标头。
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * @return 返回true，如果响应过期。
         */
        public boolean isExpired() {
            // ttl is compared with the epoch time in milliseconds. An entry left at ttl 0 is
            // always expired.
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * @return 如果需要新鲜，则为True。
         */
        public boolean refreshNeeded() {
            // Same test on softTtl, so an unset softTtl always asks for a refresh.
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
