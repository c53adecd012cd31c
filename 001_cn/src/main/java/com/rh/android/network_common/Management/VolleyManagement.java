/*
 * Sends beans through Volley: plain and JSON requests become DefaultRequest and
 * DefaultJsonRequest, bitmaps become DefaultImageRequest, and image views are filled by an
 * ImageLoader. GET requests first have the bean's body map folded into the URL. A response or
 * error reaches the bean's callback with the url followed by the tag as the identifier, and
 * cancellation works through the bean's tag.
 */
package com.rh.android.network_common.Management;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.google.gson.Gson;
import com.rh.android.network_common.Interface.IHttpManagment;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.bean.ImageRequestBean;
import com.rh.android.network_common.bean.UploadAndDownloadFile;
import com.rh.android.network_common.constant.NetworkConstant;
import com.rh.android.network_common.volley.DefaultImageRequest;
import com.rh.android.network_common.volley.DefaultJsonRequest;
import com.rh.android.network_common.volley.DefaultRequest;
import com.rh.android.network_common.volley.RequestQueue;
import com.rh.android.network_common.volley.Response;
import com.rh.android.network_common.volley.VolleyError;
import com.rh.android.network_common.volley.toolbox.ImageLoader;
import com.rh.android.network_common.volley.toolbox.Volley;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request gets an instance of its own as both the success listener and the error listener,
 * and it answers for the bean stored in its httpBean.
 */
public class VolleyManagement<T> implements IHttpManagment<T>,
		Response.Listener, Response.ErrorListener {

	private Context context;
	private RequestQueue requestQueue;
	/**
	 * Null in instances made by the public constructor; onResponse and onErrorResponse dereference
	 * it, so only instances built by the private constructor are registered as listeners.
	 */
	private HttpRequestBean<T> httpBean;

	public VolleyManagement(Context context) {
		this.context = context;
		// Every instance shares the one RequestQueue of the process.
		requestQueue = Volley.newRequestQueue(context);
	}

	private VolleyManagement(Context context, HttpRequestBean<T> http) {
		this(context);
		this.httpBean = http;
	}

	@Override
	public void httpPerformRequest(HttpRequestBean<T> http) {
		if (http.getMethod() == NetworkConstant.HttpMethod.GET) {
			// spliceUrl stores the rewritten URL on the bean, so sending the same bean again by
			// GET appends its parameters a second time.
			spliceUrl(http);
		}

		// The listener answers for this request's bean alone.
		VolleyManagement<T> listener = new VolleyManagement<T>(context, http);
		DefaultRequest<T> jRequest = new DefaultRequest<T>(http, listener, listener);
		requestQueue.add(jRequest);
	}

	@Override
	public void httpPerformRequestJson(HttpRequestBean<T> http) {
		if (http.getMethod() == NetworkConstant.HttpMethod.GET) {
			spliceUrl(http);
		}
		VolleyManagement<T> listener = new VolleyManagement<T>(context, http);
		JSONObject json = new JSONObject();
		
		// 把 JavaBean 转换成 json 串

		Gson gson = new Gson();

		String json_string = null;

		if (http.getJsonObject() != null) {

			// Gson serialises the bean's object and JSONObject parses it back; on a JSONException
			// the empty object created above is sent.
			json_string = gson.toJson(http.getJsonObject());

			try {
				json = new JSONObject(json_string);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (http.getBodyMap() != null) {
			// Without a JSON object, the body map becomes the body; with neither, an empty object
			// is sent.
			json = new JSONObject(http.getBodyMap());
			}
		DefaultJsonRequest<T> jsonRequest = new DefaultJsonRequest<T>(http,
				listener, json, listener);
		requestQueue.add(jsonRequest);
	}

	/**
	 * 将url拼接好
	 * @param http
	 */
	public void spliceUrl(HttpRequestBean<T> http) {
		String url = http.getUrl();
		
		// Picks the separator: a URL without '?' gets one, and a URL ending in '?' or '&' needs
		// nothing more.
		if(!http.getUrl().contains("?")){
			
			url = url + "?";
			}else if(!url.endsWith("?") && !url.endsWith("&")){
				url = url + "&";
			}
		if (http.getBodyMap()!=null) {
			for (Map.Entry<String, String> entry : http.getBodyMap().entrySet()
					) {
				try {
					// Keys go in raw and values URL-encoded as UTF-8, each pair followed by '&'.
					// Example: "/a" with {k: "v w"} becomes "/a?k=v+w&", then "/a?k=v+w" after the
					// trim below.
					url = url+entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")+"&";
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
		}

		// Only a trailing '&' is trimmed, so a URL with no '?' and a null or empty body map keeps
		// the '?' that was added.
		if(url.endsWith("&")){
			url = url.substring(0,url.length()-1);
			}
		
		http.setUrl(url);
		
	}
	@Override
	public void httpPerformRequestBitmap(ImageRequestBean http) {
		VolleyManagement<T> listener = new VolleyManagement<T>(context, http);
		DefaultImageRequest imageRequest = new DefaultImageRequest(http, listener,
				listener);
		requestQueue.add(imageRequest);
	}

	@Override
	public void httpPerformRequestImageView(ImageRequestBean http) {
		this.httpBean = http;
		// LruCache counts entries by default, so this holds 20 bitmaps; it is created anew on each
		// call and serves only this one ImageLoader.
		LruCache lruCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			@SuppressWarnings("unchecked")
			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return (Bitmap) lruCache.get(key);
			}
		};

		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		// The listener shows the default image while loading and the error image on failure; the
		// bean's callback is not called on this path.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				http.getImageView(), http.getDefaultImageID(),
				http.getErrorImageID());
		imageLoader.get(http.getUrl(), listener);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Object response) {
		// Example: url "/a" and tag "list" give the identifier "/alist".
		httpBean.getCallBack().onSuccessCallBack(response,
				httpBean.getUrl() + httpBean.getTag());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		httpBean.getCallBack().onFailureCallBack(error.toString(),
				httpBean.getUrl() + httpBean.getTag());
	}

	@Override
	public void httpCancelRequest(HttpRequestBean<T> http) {
		// onCancelCallBack follows whether or not any queued request matched the tag.
		requestQueue.cancelAll(http.getTag());
		http.getCallBack().onCancelCallBack(
				http.getUrl() + http.getTag());
	}

	/**
	 * 将NetworkConstant.HttpMethod转换成volley的method
	 * 
	 * @param method
	 *            httt请求方法
	 * @return int 获取POST(1)或者GET(0)
	 */
	public static int getMethod(NetworkConstant.HttpMethod method) {
		// Any method other than GET yields 1, the same as POST; a null method throws
		// NullPointerException at the switch.
		int httpMethod = 0;
		switch (method) {
		case GET:
			httpMethod = 0;
			break;
		case POST:
			httpMethod = 1;
			break;
		default:
			httpMethod = 1;
			break;
		}
		return httpMethod;
	}

	@Override
	public void httpUploadFile(UploadAndDownloadFile<String> http) {
	}

	@Override
	public void httpDownloadFile(UploadAndDownloadFile<File> http) {
	}
}
