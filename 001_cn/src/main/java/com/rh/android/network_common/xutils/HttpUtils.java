/*
 * Starts HTTP requests and file downloads on one pool of three background threads shared by every
 * instance. Each call wraps its work in a HttpHandler and returns it, so the caller can cancel it.
 * Both entry points pass the instance's timeout and go through start. start calls the callback's
 * onStart on the calling thread and only then queues the handler. The interceptor set here reaches
 * send only, because download passes null in its place.
 */
package com.rh.android.network_common.xutils;

import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.xutils.http.HttpHandler;
import com.rh.android.network_common.xutils.http.RequestParams;
import com.rh.android.network_common.xutils.http.callback.RequestCallBack;
import com.rh.android.network_common.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发请求和下载文件，在后台线程池执行，回调在主线程
 */
public class HttpUtils {
    /**
     * The pool is static, so every HttpUtils instance shares these three threads, and a fourth
     * request waits in the pool's queue until one is free.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final int timeout;
    private IHttpInterceptor interceptor;

    /**
     * @param connTimeout 连接和读取超时(毫秒)
     */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public void setInterceptor(IHttpInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 成功时结果是响应文本
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        // With a null target and resume false the handler reads the body as text, and it also runs
        // the interceptor on the POST body and on the response.
        return start(new HttpHandler<T>(method, url, params, null, false, timeout, interceptor, callBack), callBack);
    }

    /**
     * 下载到target文件，autoResume时续传已有部分；autoRename不改名，文件总是存为target
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        // Downloads always use GET with no parameters and no interceptor, so headers, query pairs
        // and response processing can't be set for them.
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, target, autoResume, timeout,
                null, callBack), callBack);
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler, RequestCallBack<T> callBack) {
        // onStart runs synchronously before the handler is queued, so it happens before any
        // progress or result that the handler later posts.
        callBack.onStart();
        EXECUTOR.execute(handler);
        return handler;
    }
}
