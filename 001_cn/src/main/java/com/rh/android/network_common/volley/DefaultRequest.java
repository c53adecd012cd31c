/*
 * Adapts a request bean into a Volley request whose response is the body decoded as a String. The
 * constructor copies method, url, headers and tag, turns off caching, and passes the body map as
 * form parameters only for POST. parseNetworkResponse decodes the bytes with the charset named in
 * the response headers, and deliverResponse hands that text to the success listener. Headers and
 * parameters live in this class's own fields, and the overridden getters return those fields to
 * Volley.
 */
package com.rh.android.network_common.volley;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.Management.VolleyManagement;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.constant.NetworkConstant;
import com.rh.android.network_common.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class DefaultRequest<T> extends Request<String> implements IHttpInterceptor, IHttpCallBack {

    private Response.Listener<String> onSuccess;
    private Map<String, String> headerMap = new HashMap<>();
    private Map<String, String> bodyMap = new HashMap<>();
    private IHttpCallBack callBack;
    private IHttpInterceptor interceptor;

    public DefaultRequest(HttpRequestBean<T> http, Response.Listener<String> onSuccess, Response.ErrorListener listener) {
        super(VolleyManagement.getMethod(http.getMethod()), http.getUrl(), listener);
        this.onSuccess = onSuccess;
        this.callBack = http.getCallBack();
        if (http.getHttpInterceptor() != null) {
            interceptor = http.getHttpInterceptor();
        }
        setShouldCache(false);
        // For GET the bean's body map is left out, so getParams returns the empty map this class
        // starts with.
        if (http.getMethod() == NetworkConstant.HttpMethod.POST && http.getBodyMap() != null) {
            setParams(http.getBodyMap());
        }
        if (http.getHeaderMap() != null) {
            setHeaders(http.getHeaderMap());
        }
        setTag(http.getTag());
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset that HttpHeaderParser reads from the headers. If Java does not know
            // that charset name, the bytes are decoded with the platform default instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    //请求头
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the stored map itself: the bean's header map when it had one, otherwise the
        // empty map from the field initializer.
        return headerMap;
    }

    //初始化请求头
    @Override
    public void setHeaders(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    //初始化请求体
    @Override
    public void setParams(Map<String, String> params) {
        // Calls the base setParams and also keeps the map here, because getParams reads it from
        // this field.
        super.setParams(params);
        this.bodyMap = params;
    }

    //请求体
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return bodyMap;
    }

    @Override
    protected void deliverResponse(String response) {
        // onSuccess comes straight from the constructor and is used without a check, so it must
        // not be null.
        onSuccess.onResponse(response);
    }

    public IHttpCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(IHttpCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public byte[] responseProcess(byte[] response) {
        return interceptor != null ? interceptor.responseProcess(response) : response;
    }

    @Override
    public byte[] requestProcess(byte[] postBody) {
        return interceptor != null ? interceptor.requestProcess(postBody) : postBody;
    }

    @Override
    public void onStartCallBack(String url) {
        // The bean must have had a callback set; setCallBack can replace it after construction.
        callBack.onStartCallBack(url);

    }

    @Override
    public void onCancelCallBack(String url) {

    }

    @Override
    public <T> void onSuccessCallBack(T t, String url) {
    }

    @Override
    public void onFailureCallBack(String failureMag, String url) {
    }

}
