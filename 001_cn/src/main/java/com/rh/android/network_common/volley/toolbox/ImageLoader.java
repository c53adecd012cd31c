/*
 * Loads a bitmap for a url into a listener, checking the supplied ImageCache first. On a miss it
 * reports null to mean loading and queues a full-size DefaultImageRequest. On success it stores
 * the bitmap under the url before passing it on; failures reach the listener's error method.
 */
package com.rh.android.network_common.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rh.android.network_common.volley.DefaultImageRequest;
import com.rh.android.network_common.volley.RequestQueue;
import com.rh.android.network_common.volley.Response;
import com.rh.android.network_common.volley.VolleyError;

/**
 * 加载网络图片：先查缓存，没有时显示默认图并从队列下载，下载后放入缓存再显示
 */
public class ImageLoader {
    private final RequestQueue requestQueue;
    private final ImageCache cache;

    public interface ImageCache {
        public Bitmap getBitmap(String key);

        public void putBitmap(String key, Bitmap value);
    }

    /**
     * bitmap为null表示还在加载
     */
    public interface ImageListener extends Response.ErrorListener {
        public void onResponse(Bitmap bitmap);
    }

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.requestQueue = queue;
        this.cache = imageCache;
    }

    /**
     * 把结果显示到view上：加载中显示默认图，失败显示错误图(资源id为0时不设置)
     */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                                 final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Null is the loading signal, so the default image is shown when one is set.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    public void get(final String url, final ImageListener listener) {
        // A hit is delivered at once on the calling thread, and nothing is queued.
        Bitmap cached = cache.getBitmap(url);
        if (cached != null) {
            listener.onResponse(cached);
            return;
        }
        listener.onResponse(null);
        // Limits of 0 and a null config mean no downscaling and the decoder's default format.
        requestQueue.add(new DefaultImageRequest(url, 0, 0, null, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // Runs on the main thread, so the cache is written before the listener sees the
                // bitmap.
                cache.putBitmap(url, response);
                listener.onResponse(response);
            }
        }, listener));
    }
}
