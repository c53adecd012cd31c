/*
 * Runs one request as a Runnable on a worker thread. execute builds the URL from the query pairs,
 * opens an HttpURLConnection, sets headers and an optional Range, and sends a multipart or raw
 * body for POST. It then streams the body into the target file or reads it as text. run posts the
 * result, or an HttpException, to the main looper through post, which drops the runnable if
 * cancelled is set by the time it runs. cancel can come from any thread: it sets the volatile flag
 * and disconnects the live connection, and copy checks the flag after every read.
 */
package com.rh.android.network_common.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.volley.toolbox.HttpHeaderParser;
import com.rh.android.network_common.xutils.exception.HttpException;
import com.rh.android.network_common.xutils.http.callback.RequestCallBack;
import com.rh.android.network_common.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 一次请求(或下载)，在后台线程用HttpURLConnection执行，回调交到主线程；cancel()后不再回调结果
 */
public class HttpHandler<T> implements Runnable {
    /**
     * Marks the start of each part, and with two trailing dashes the end of the multipart body.
     */
    private static final String BOUNDARY = "----NetworkCommonBoundary7MA4YWxk";
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean resume;
    private final int timeout;
    private final IHttpInterceptor interceptor;
    private final RequestCallBack<T> callBack;
    /**
     * Volatile because cancel is called on a different thread from the worker that runs execute.
     */
    private volatile boolean cancelled;
    /**
     * Assigned as soon as execute opens the connection, so cancel can disconnect it even while it
     * is still connecting; it stays assigned after execute returns.
     */
    private volatile HttpURLConnection connection;
    /**
     * Time of the last posted progress update; only the worker thread reads and writes it.
     */
    private long lastProgressTime;

    /**
     * target不为null时把响应下载到这个文件，resume为true时从已有长度续传
     */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
                       boolean resume, int timeout, IHttpInterceptor interceptor, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        // A null params is replaced with an empty one so execute can iterate its lists without
        // null checks.
        this.params = params != null ? params : new RequestParams();
        this.target = target;
        this.resume = resume;
        this.timeout = timeout;
        this.interceptor = interceptor;
        this.callBack = callBack;
    }

    public void cancel() {
        // After the first call, later calls do nothing, so onCancelled is not repeated by them.
        if (!cancelled) {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                // Disconnecting makes a read or write that is blocked in execute throw; run then
                // posts a failure that post drops because cancelled is already set.
                c.disconnect();
            }
            // Unlike the other callbacks, onCancelled is called directly on the thread that called
            // cancel rather than posted.
            callBack.onCancelled();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            // The cast is unchecked: execute returns a String for send and a File for download,
            // matching the T that the two HttpUtils entry points choose.
            final ResponseInfo<T> info = new ResponseInfo<T>((T) execute());
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (final Exception e) {
            // Other failures, including the "cancelled" IOException from copy, are wrapped so
            // onFailure always gets an HttpException; a wrapped one's message is the cause's
            // toString.
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        }
    }

    private Object execute() throws IOException, HttpException {
        StringBuilder fullUrl = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.queryParams) {
            // Each pair is URL-encoded and joined with '?' while the URL has none, and with '&'
            // after that; for example "/list" with (q, "a b") and (p, "1") becomes
            // "/list?q=a+b&p=1", and a null value is sent as "null".
            fullUrl.append(fullUrl.indexOf("?") < 0 ? '?' : '&')
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        connection = c;
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : params.headers) {
                c.setRequestProperty(header.getKey(), header.getValue());
            }
            File file = target != null ? new File(target) : null;
            // Resume counts only for an existing file, and an empty existing file gives 0, so no
            // Range header is sent.
            long existing = file != null && resume && file.exists() ? file.length() : 0;
            if (existing > 0) {
                // For example 1000 bytes already on disk gives "bytes=1000-", which asks the
                // server for the rest.
                c.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (method == HttpRequest.HttpMethod.POST) {
                // File parts take priority, so bodyEntity is ignored whenever any file was added;
                // a GET never sends a body.
                if (!params.fileParams.isEmpty()) {
                    writeMultipart(c);
                } else if (params.bodyEntity != null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    params.bodyEntity.writeTo(body);
                    // The whole entity is buffered in memory so the interceptor can rewrite the
                    // complete body before it is sent.
                    byte[] bytes = interceptor != null ? interceptor.requestProcess(body.toByteArray()) : body.toByteArray();
                    if (params.bodyEntity.getContentType() != null) {
                        c.setRequestProperty("Content-Type", params.bodyEntity.getContentType().getValue());
                    }
                    // setDoOutput has to come before getOutputStream, which also starts the
                    // request.
                    c.setDoOutput(true);
                    OutputStream out = c.getOutputStream();
                    out.write(bytes);
                    out.close();
                }
            }
            int code = c.getResponseCode();
            // Any status outside 200 to 299 throws before the body is read, so onFailure gets only
            // a message such as "HTTP 404 Not Found".
            if (code < 200 || code > 299) {
                throw new HttpException("HTTP " + code + " " + c.getResponseMessage());
            }
            InputStream in = c.getInputStream();
            if (file != null) {
                // Bytes are appended only on a 206 answer; a 200 answer to a Range request carries
                // the whole body, so the file is rewritten from zero.
                boolean append = existing > 0 && code == 206;
                long done = append ? existing : 0;
                // For example 1000 bytes on disk and a 206 with length 500 gives done 1000 and
                // total 1500; an unknown length gives -1, which turns off progress for the
                // download.
                long total = c.getContentLength() < 0 ? -1 : done + c.getContentLength();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    copy(in, out, total, done, false);
                } finally {
                    out.close();
                    in.close();
                }
                return file;
            }
            // Text responses are copied with total -1, so they report no progress.
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            copy(in, data, -1, 0, false);
            in.close();
            byte[] bytes = interceptor != null ? interceptor.responseProcess(data.toByteArray()) : data.toByteArray();
            return new String(bytes, HttpHeaderParser.parseCharset(
                    Collections.singletonMap("Content-Type", c.getContentType())));
        } finally {
            // Disconnecting in finally releases the connection on success, on an error status and
            // on any exception.
            c.disconnect();
        }
    }

    /**
     * 文件以multipart/form-data上传，按实际发送的字节报告进度
     */
    private void writeMultipart(HttpURLConnection c) throws IOException {
        // Builds every part header before writing anything, so the exact body length is known for
        // fixed-length streaming. The total is the tail plus, for each file, its header, its
        // length and 2 bytes for the CRLF after it. For example, one 100-byte file with a 120-byte
        // header gives 222 plus the tail.
        byte[][] heads = new byte[params.fileParams.size()][];
        byte[] tail = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
        long total = tail.length;
        for (int i = 0; i < heads.length; i++) {
            Map.Entry<String, File> part = params.fileParams.get(i);
            heads[i] = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + "\"; filename=\"" + part.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            total += heads[i].length + part.getValue().length() + 2;
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // With a fixed length the body is streamed without buffering, so the bytes written below
        // must add up exactly to total.
        c.setFixedLengthStreamingMode(total);
        OutputStream out = c.getOutputStream();
        long done = 0;
        for (int i = 0; i < heads.length; i++) {
            out.write(heads[i]);
            InputStream in = new FileInputStream(params.fileParams.get(i).getValue());
            try {
                // done is moved past the header before the file is copied, so progress counts
                // header bytes too; copy returns the new running count.
                done = copy(in, out, total, done + heads[i].length, true);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
            done += 2;
        }
        out.write(tail);
        out.close();
        // This final call has current equal to total, so the throttle lets it through and
        // completion is always reported, unless the request was cancelled.
        progress(total, total, true);
    }

    /**
     * 复制数据，total>=0时报告进度；取消后停止
     */
    private long copy(InputStream in, OutputStream out, long total, long done, boolean isUploading)
            throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            // Checked after every read, so a cancel stops the transfer within one 8 KB buffer; the
            // exception reaches run as a failure.
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, n);
            done += n;
            if (total >= 0) {
                progress(total, done, isUploading);
            }
        }
        return done;
    }

    private void progress(final long total, final long current, final boolean isUploading) {
        long now = System.currentTimeMillis();
        // Updates less than 100 ms after the last posted one are skipped, unless current has
        // reached total.
        if (current < total && now - lastProgressTime < 100) {
            return;
        }
        lastProgressTime = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void post(final Runnable runnable) {
        // The cancelled check runs on the main thread when the runnable is about to run, so a
        // result posted just before cancel is still dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }
}
