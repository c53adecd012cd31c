/*
 * Carries every setting of one HTTP request in a single mutable object: method, url, header and
 * body maps, callback, interceptor, expected response type, timeout, and dialog and log flags.
 * Request classes such as DefaultRequest and DefaultJsonRequest read it through its getters inside
 * their constructors, so it should be filled in before they are built. Identity rests on tag and
 * url only. Two beans with the same tag text and url are equal and hash alike, whatever their
 * other fields hold.
 */
package com.rh.android.network_common.bean;

import com.alibaba.fastjson.TypeReference;
import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.Interface.IHttpParseObject;
import com.rh.android.network_common.constant.NetworkConstant;

import java.util.HashMap;

public class HttpRequestBean<T> {
    protected int type;                                                         //网络工具类型
    protected NetworkConstant.HttpMethod method = NetworkConstant.HttpMethod.POST; //请求方式，默认post
    protected String url;                                                       //请求地址
    public IHttpCallBack callBack;                                              //网络请求回调
    protected Class responseClazz;                                              //响应数据类型
    protected IHttpInterceptor httpInterceptor;                                 //网络请求拦截器
    /**
     * Starts as an empty map rather than null. The setter can still store null, and the request
     * constructors check for null before they use it.
     */
    protected HashMap<String, String> headerMap = new HashMap<>();              // Map of rawHeaders to values
    /**
     * Starts empty too. DefaultRequest sends it only for POST, while DefaultJsonRequest turns it
     * into the JSON body for any method.
     */
    protected HashMap<String, String> bodyMap = new HashMap<>();                // Map of parameters
    protected Object tag;                                                       //请求标示
    protected boolean isShowDialog = true;                                      //是否显示加载框,默认显示
    protected int requstType;                                                   //请求类型
    protected String charset = "utf-8";
    /**
     * In milliseconds. The Volley request classes pass it to DefaultRetryPolicy as the first
     * argument, with 1 and 1.0f after it.
     */
    protected int connectTime = 30000;                                          //请求链接连接时长
    protected TypeReference typeReference;                                      //fastjson使用js类型
    protected Object jsonObject;                                                //响应数据实体
    protected boolean isShowLog = true;                                         //是否显示打印日志

    protected IHttpParseObject parseObject;                                     //表单形式响应体

    public HttpRequestBean() {
    }

    /**
     * This is the only way to set responseClazz from outside, since no setter exists; the
     * no-argument constructor leaves it null.
     */
    public HttpRequestBean(Class t) {
        this.responseClazz = t;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NetworkConstant.HttpMethod getMethod() {
        return method;
    }

    public void setMethod(NetworkConstant.HttpMethod method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IHttpCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(IHttpCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the live map, not a copy, so headers can be added in place without calling the
     * setter.
     */
    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    /**
     * Keeps the caller's map itself, so later edits to that map change this request's headers.
     */
    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public int getRequstType() {
        return requstType;
    }

    public void setRequstType(int requstType) {
        this.requstType = requstType;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public IHttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    public void setHttpInterceptor(IHttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }

    public Class getResponseClazz() {
        return responseClazz;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * When none was set, a new anonymous TypeReference<String> is made on each call and not
     * stored, so String is the default target type.
     */
    public TypeReference getTypeReference() {
        return typeReference == null ? new TypeReference<String>() {
        } : typeReference;
    }

    public void setTypeReference(TypeReference typeReference) {
        this.typeReference = typeReference;
    }

    public Object getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(Object jsonObject) {
        this.jsonObject = jsonObject;
    }

    public IHttpParseObject getParseObject() {
        return parseObject;
    }

    public void setParseObject(IHttpParseObject parseObject) {
        this.parseObject = parseObject;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    /**
     * Since this is always a HttpRequestBean here, the result is 31 times the hash of the tag text
     * plus the hash of the url text. For example, tag "a" and url "b" give 31*97+98 = 3105.
     */
    @Override
    public int hashCode() {
        // Hashes the text of tag and of url. A null tag or url counts as "null" and does not
        // throw.
        return this instanceof HttpRequestBean ? 31 * String.valueOf(getTag()).hashCode() + String.valueOf(getUrl()).hashCode() : super.hashCode();
    }

    /**
     * Only text is compared, so an Integer tag 1 and a String tag "1" with the same url are equal.
     */
    @Override
    public boolean equals(Object o) {
        // Matches hashCode: the text of the tags and of the urls is compared, each apart. A
        // subclass bean can equal a base bean.
        return o instanceof HttpRequestBean ?
                String.valueOf(getTag()).equals(String.valueOf(((HttpRequestBean) o).getTag()))
                        && String.valueOf(getUrl()).equals(String.valueOf(((HttpRequestBean) o).getUrl()))
                : false;
    }
}
