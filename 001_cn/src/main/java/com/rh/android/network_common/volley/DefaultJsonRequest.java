/*
 * Adapts a request bean into a Volley JSON-object request. Both constructors copy method, url,
 * headers, tag and timeout from the bean, turn off response caching, and keep the bean's
 * interceptor and callback. The first builds the JSON body from the bean's body map; the second
 * takes a ready JSONObject and logs it when the bean's log flag is on. The interceptor hooks
 * return their input unchanged when no interceptor was set. Only onStartCallBack forwards to the
 * stored callback, and the other callback methods do nothing.
 */
package com.rh.android.network_common.volley;

import android.util.Log;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.Management.BaseManagment;
import com.rh.android.network_common.Management.VolleyManagement;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class DefaultJsonRequest<T> extends JsonObjectRequest implements IHttpInterceptor, IHttpCallBack {

    private IHttpInterceptor interceptor;
    private IHttpCallBack callBack;

    public DefaultJsonRequest(HttpRequestBean<T> http,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body comes from bodyMap whatever the method, GET included; with none it is {}.
        super(VolleyManagement.getMethod(http.getMethod()), http.getUrl(), http.getBodyMap() != null ? new JSONObject(http.getBodyMap()) : new JSONObject(), listener, errorListener);
        if (http.getHttpInterceptor() != null) {
            this.interceptor = http.getHttpInterceptor();
        }
        this.callBack = http.getCallBack();
        setShouldCache(false);
        if (http.getHeaderMap() != null) {
            setHeaders(http.getHeaderMap());
        }
        setTag(http.getTag());
        // The arguments follow Volley's DefaultRetryPolicy order: connectTime as the initial
        // timeout in milliseconds, one retry and a backoff multiplier of 1.0.
        setRetryPolicy(new DefaultRetryPolicy(http.getConnectTime(), 1, 1.0f));
    }

    public DefaultJsonRequest(HttpRequestBean<T> http, Response.Listener<JSONObject> listener,
                              JSONObject jsonRequest, Response.ErrorListener errorListener) {
        super(VolleyManagement.getMethod(http.getMethod()), http.getUrl(), jsonRequest, listener, errorListener);
        if (http.isShowLog()) {
            // With logging on, jsonRequest must not be null, because toString is called on it
            // before anything else.
            Log.e(BaseManagment.TAG, "input===" + jsonRequest.toString());
        }
        if (http.getHttpInterceptor() != null) {
            this.interceptor = http.getHttpInterceptor();
        }
        this.callBack = http.getCallBack();
        setShouldCache(false);
        if (http.getHeaderMap() != null) {
            setHeaders(http.getHeaderMap());
        }
        setTag(http.getTag());
        setRetryPolicy(new DefaultRetryPolicy(http.getConnectTime(), 1, 1.0f));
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
        // The bean must have had a callback set, because callBack is used here without a null
        // check.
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
