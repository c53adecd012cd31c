/*
 * Shows network images in views through a callback. display first checks a per-instance LruCache.
 * On a miss it reports loading, then downloads and decodes on a static pool of three threads
 * shared by all instances, stores the bitmap and posts completion or failure to the main thread.
 * Settings are copied into a BitmapDisplayConfig at each call, so later config calls do not change
 * loads already started.
 */
package com.rh.android.network_common.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;

import com.rh.android.network_common.volley.DefaultImageRequest;
import com.rh.android.network_common.xutils.bitmap.BitmapDisplayConfig;
import com.rh.android.network_common.xutils.bitmap.callback.BitmapLoadFrom;
import com.rh.android.network_common.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载网络图片显示到view：先查内存缓存(LruCache)，没有时在后台下载解码，主线程回调显示
 */
public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final Context context;
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private Bitmap.Config bitmapConfig;
    /**
     * Starts at 0,0, which decode treats as no size limit.
     */
    private Point maxSize = new Point();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * 资源id为0时不显示加载中的图
     */
    public void configDefaultLoadingImage(int resId) {
        // The drawable is resolved now from the context, not at display time.
        loadingDrawable = resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedDrawable = resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void configDefaultBitmapMaxSize(Point size) {
        maxSize = size;
    }

    public <T extends View> void display(final T container, final String uri,
                                         final DefaultBitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig(loadingDrawable, loadFailedDrawable,
                bitmapConfig, maxSize.x, maxSize.y);
        // A hit is delivered at once on the calling thread, with no loading callback.
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        callBack.onLoadStarted(container, uri, config);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, config);
                // Failed loads are not cached, so the next display tries the network again.
                if (bitmap != null) {
                    memoryCache.put(uri, bitmap);
                }
                // The result is handed to the main thread so the callback can update the view.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.NETWORK);
                        } else {
                            // The failure drawable is null when none was configured.
                            callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Any error, such as a bad url or a timeout, ends as null, as do bytes that do not decode.
     */
    private static Bitmap load(String uri, BitmapDisplayConfig config) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
            try {
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                // Only status 200 counts; any other code gives null.
                if (c.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = c.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                in.close();
                // Uses the same power-of-two downsampling as the volley image request, with the
                // limits and format captured in config.
                return DefaultImageRequest.decode(data.toByteArray(), config.maxWidth, config.maxHeight,
                        config.bitmapConfig);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
