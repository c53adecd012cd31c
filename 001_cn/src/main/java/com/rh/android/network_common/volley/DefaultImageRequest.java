/*
 * GET request whose response bytes are decoded into a Bitmap on a queue worker thread and passed
 * to the listener on the main thread. The static decode method is shared with other loaders and
 * picks a power-of-two sample size from the image bounds before the real decode.
 */
package com.rh.android.network_common.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rh.android.network_common.bean.ImageRequestBean;
import com.rh.android.network_common.volley.toolbox.HttpHeaderParser;

/**
 * 图片请求(GET)，按最大宽高缩小采样、按decodeConfig解码成Bitmap；解不出图片时交给错误回调
 */
public class DefaultImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;

    public DefaultImageRequest(ImageRequestBean http, Response.Listener<Bitmap> listener,
                               Response.ErrorListener errorListener) {
        this(http.getUrl(), http.getMaxWidth(), http.getMaxHeight(), http.getDecodeConfig(),
                listener, errorListener);
        setTag(http.getTag());
        // The bean's connect time becomes the first timeout, with one retry; multiplier 1 doubles
        // that timeout for the retry.
        setRetryPolicy(new DefaultRetryPolicy(http.getConnectTime(), 1, 1.0f));
    }

    public DefaultImageRequest(String url, int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
                               Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
        setShouldCache(false);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Bitmap bitmap = decode(response.data, maxWidth, maxHeight, decodeConfig);
        // Null means the bytes could not be decoded as an image, so it becomes an error instead of
        // a null success.
        if (bitmap == null) {
            return Response.error(new VolleyError("image decode failed"));
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }

    /**
     * 解码图片，宽高超过上限(0为不限)时按2的幂缩小采样
     */
    public static Bitmap decode(byte[] data, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Double the sample while halving once more would still meet the limit. Example: width
        // 1000 with maxWidth 300: 1000/2=500 ≥ 300 gives 2, then 1000/4=250 < 300 stops, so the
        // image decodes at 500 wide. A limit of 0 leaves that side unchecked.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
