/*
 * Runs requests on a fixed pool of four worker threads and hands each result back on the main
 * thread. add records the request in a shared set, and a worker then runs perform. There execute
 * opens an HttpURLConnection, applies headers, the body and any IHttpInterceptor hooks, and
 * returns the raw response; perform then classifies the status and either parses the response or
 * builds an error. I/O failures go through the request's retry policy, while other errors end at
 * once.
 */
package com.rh.android.network_common.volley;

import android.os.Handler;
import android.os.Looper;

import com.rh.android.network_common.Interface.IHttpCallBack;
import com.rh.android.network_common.Interface.IHttpInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列：请求在后台线程用HttpURLConnection执行，连接出错或超时按请求的重试策略重试，
 * 结果通过主线程的Handler交回请求；取消了的请求不再回调。
 */
public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Requests added but not yet finished, kept so cancelAll can reach them. It is guarded by its
     * own lock because add, cancelAll and the workers touch it from different threads.
     */
    private final Set<Request<?>> current = new HashSet<>();
    private final ResponseDelivery delivery = new MainThreadDelivery();

    public <T> Request<T> add(final Request<T> request) {
        synchronized (current) {
            current.add(request);
        }
        // Called on the adding thread before the work is queued. The key is url and tag joined as
        // text, so url u with tag t gives ut, and a null tag appends the word null.
        if (request instanceof IHttpCallBack) {
            ((IHttpCallBack) request).onStartCallBack(request.getUrl() + request.getTag());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    perform(request);
                } finally {
                    // Removed in every case, including exceptions from perform, so finished
                    // requests do not pile up.
                    synchronized (current) {
                        current.remove(request);
                    }
                }
            }
        });
        return request;
    }

    /**
     * 取消所有标记等于tag的请求
     */
    public void cancelAll(Object tag) {
        synchronized (current) {
            for (Request<?> request : current) {
                // A null tag matches only requests without a tag. Cancelling only sets the flag: a
                // running call still finishes, but its result is not delivered.
                if (tag == null ? request.getTag() == null : tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private void perform(Request<?> request) {
        // A request cancelled before or between attempts makes no further attempt and gets no
        // callback.
        while (!request.isCanceled()) {
            NetworkResponse networkResponse;
            try {
                networkResponse = execute(request);
            } catch (IOException e) {
                try {
                    request.getRetryPolicy().retry(new VolleyError(e));
                    continue;
                } catch (VolleyError error) {
                    delivery.postError(request, error);
                    return;
                }
            } catch (VolleyError error) {
                delivery.postError(request, error);
                return;
            }
            int code = networkResponse.statusCode;
            // Status results are final: 401 and 403 become AuthFailureError, any other code
            // outside 200 to 299 becomes a VolleyError carrying the response, and none of them is
            // retried.
            if (code == 401 || code == 403) {
                delivery.postError(request, new AuthFailureError(networkResponse));
            } else if (code < 200 || code > 299) {
                delivery.postError(request, new VolleyError(networkResponse));
            } else {
                Response<?> response;
                try {
                    response = request.parseNetworkResponse(networkResponse);
                } catch (RuntimeException e) {
                    response = Response.error(new VolleyError(e));
                }
                delivery.postResponse(request, response);
            }
            return;
        }
    }

    /**
     * 与 Android 的 HttpURLConnection 一样，url 中的空格和非 ASCII 字符按 UTF-8 转义后再连接
     */
    public static URL toUrl(String url) throws IOException {
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Negative signed bytes are the UTF-8 bytes of non-ASCII characters. Each of them, and
            // each space, becomes % plus two hex digits, so a space gives %20 and a two-byte
            // character gives two escapes. Everything else, including existing % escapes, passes
            // through.
            if (b < 0 || b == ' ') {
                escaped.append(String.format("%%%02X", b & 0xff));
            } else {
                escaped.append((char) b);
            }
        }
        return new URL(escaped.toString());
    }

    private NetworkResponse execute(Request<?> request) throws IOException, VolleyError {
        // The same value bounds both connecting and each read, and it grows on every retry.
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        HttpURLConnection connection = (HttpURLConnection) toUrl(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // GET不带请求体(HttpURLConnection写请求体会把GET变成POST)
            byte[] body = request.getMethod() == 0 ? null : request.getBody();
            // The interceptor may rewrite a non-empty body before sending; with no body it is not
            // called.
            if (body != null && request instanceof IHttpInterceptor) {
                body = ((IHttpInterceptor) request).requestProcess(body);
            }
            // Any method code other than 0 is sent as POST.
            connection.setRequestMethod(request.getMethod() == 0 ? "GET" : "POST");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // For 400 and above the body comes from the error stream, which may be null; readAll
            // then returns an empty array.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = readAll(in);
            // Runs on every response body, error bodies included.
            if (request instanceof IHttpInterceptor) {
                data = ((IHttpInterceptor) request).responseProcess(data);
            }
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key holds the status line in HttpURLConnection, and only the first
                // value of a repeated header is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            return new NetworkResponse(code, data, responseHeaders);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads to end of stream and closes it; null input gives an empty array.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * 在主线程交付结果
     */
    static class MainThreadDelivery implements ResponseDelivery {

        @Override
        public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public void run() {
                    // The cancel flag is checked again on the main thread, so a cancel made after
                    // the worker finished but before this runs still suppresses the callback. The
                    // optional runnable runs either way.
                    if (!request.isCanceled()) {
                        if (response.isSuccess()) {
                            ((Request) request).deliverResponse(response.result);
                        } else {
                            request.deliverError(response.error);
                        }
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        public void postError(Request<?> request, VolleyError error) {
            postResponse(request, Response.error(error), null);
        }
    }
}
