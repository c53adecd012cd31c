/*
 * Request that sends a JSON object as a UTF-8 body and parses the reply into a JSONObject on the
 * worker thread; parse failures become error responses instead of exceptions.
 */
package com.rh.android.network_common.volley.toolbox;

import com.rh.android.network_common.volley.NetworkResponse;
import com.rh.android.network_common.volley.Request;
import com.rh.android.network_common.volley.Response;
import com.rh.android.network_common.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 发送json请求体，响应解析成JSONObject；响应不是json时交给错误回调
 */
public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final String requestBody;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Serialized once here, so later changes to the passed object are not sent; null means no
        // body.
        this.requestBody = jsonRequest != null ? jsonRequest.toString() : null;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // With method 0 the queue never asks for the body, so a GET sends no JSON.
            return requestBody != null ? requestBody.getBytes("utf-8") : null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type, or UTF-8 when absent. An unknown charset name
            // or text that is not a JSON object ends in the catch.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
