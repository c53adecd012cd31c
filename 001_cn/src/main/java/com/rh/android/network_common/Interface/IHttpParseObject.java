/*
 * Hook that turns raw response text into the object handed to callbacks.
 */
package com.rh.android.network_common.Interface;

/**
 * 自定义响应解析，设置后代替MyJSONUtil把响应文本转成对象
 */
public interface IHttpParseObject {

    public Object parseObject(String response);
}
