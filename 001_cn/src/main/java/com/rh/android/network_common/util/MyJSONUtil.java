/*
 * Turns response text into an object of the requested class through fastjson, passing plain text
 * through unchanged.
 */
package com.rh.android.network_common.util;

import com.alibaba.fastjson.JSON;

/**
 * json解析(fastjson)
 */
public class MyJSONUtil {

    /**
     * 没有类型(或String)时原样返回文本；解析不了时抛出异常
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (clazz == null || clazz == String.class) {
            return (T) json;
        }
        return JSON.parseObject(json, clazz);
    }
}
