/*
 * Exercises BaseManagment's static request helpers, and the Volley and xUtils managers directly,
 * against a loopback HTTP server started once for the class and a one-shot socket server. For each
 * path, the server either echoes what it received as JSON or applies a fixed behaviour: an error
 * code, non-JSON text, an image, a large file, a held reply or a delayed first answer. Each test
 * hands the library a request bean with a Recorder, then waitFor pumps the main looper until a
 * callback lands there. retryHits, the slow latch and the tag counter are static and shared by
 * every test.
 */
package com.rh.android.network_common.Management;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rh.android.network_common.Interface.IHttpInterceptor;
import com.rh.android.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.rh.android.network_common.R;
import com.rh.android.network_common.bean.HttpRequestBean;
import com.rh.android.network_common.bean.ImageRequestBean;
import com.rh.android.network_common.bean.SocketRequestBean;
import com.rh.android.network_common.bean.UploadAndDownloadFile;
import com.rh.android.network_common.constant.NetworkConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The library's jobs against a local HTTP server (and a local socket) made here. */
@RunWith(RobolectricTestRunner.class)
public class BaseManagmentTest {
    /**
     * Scheme, loopback host and chosen port; set once in startServer and put before every path.
     */
    private static String base;
    /**
     * The encoded 4 by 3 PNG served at /image; the image tests check its width of 4 and height of
     * 3.
     */
    private static byte[] png;
    /**
     * Counts /retry hits over the whole class; the retry test expects exactly two, so no other
     * test may call that path.
     */
    private static final AtomicInteger retryHits = new AtomicInteger();
    /**
     * Holds every /slow reply until the cancel test counts it down; once at zero it stays open.
     */
    private static final CountDownLatch slow = new CountDownLatch(1);
    /**
     * Numbers tags t1, t2 and so on, so the url plus tag that callbacks report differs for each
     * bean.
     */
    private static int seq;
    private final Application app = RuntimeEnvironment.getApplication();

    /** What /echo saw of the request. */
    public static class Echo {
        /**
         * Public fields let fastjson write this on the server and read it back as a reply bean.
         */
        public String method, query, body, header;
    }

    /**
     * Keeps the last value each callback saw; tests read the fields after await, once the main
     * looper has run the callbacks.
     */
    static class Recorder implements IHttpUploadAndDownloadCallBack {
        Object result;
        String url, failure, cancelled;
        long[] progress;
        boolean uploading;

        public void onStartCallBack(String url) {
        }

        public <T> void onSuccessCallBack(T response, String url) {
            result = response;
            this.url = url;
        }

        public void onFailureCallBack(String failureMsg, String url) {
            failure = failureMsg;
            this.url = url;
        }

        public void onCancelCallBack(String url) {
            cancelled = url;
        }

        public void onLoading(long total, long current, boolean isUploading) {
            // Only the latest total and current are kept, so tests see the final progress event.
            progress = new long[]{total, current};
            uploading = isUploading;
        }

        /**
         * Returns after a success, a failure or ten seconds, whichever comes first; on a timeout
         * the caller's assertions fail instead.
         */
        Recorder await() throws InterruptedException {
            waitFor(() -> result != null || failure != null);
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
        png = image.toByteArray();
        // Port 0 asks the system for a free port, and the loopback address keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BaseManagmentTest::handle);
        // A cached pool lets a held /slow exchange block its own thread while other requests are
        // still served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            // The echo is built before the path is checked, so any path not replaced below, /error
            // and /slow included, answers with it.
            Echo echo = new Echo();
            echo.method = ex.getRequestMethod();
            echo.query = ex.getRequestURI().getRawQuery();
            echo.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            echo.header = ex.getRequestHeaders().getFirst("X-Test");
            byte[] out = JSON.toJSONString(echo).getBytes(StandardCharsets.UTF_8);
            int code = 200;
            // /error keeps the echo body but sends status 500.
            if (path.equals("/error")) {
                code = 500;
            } else if (path.equals("/text")) {
                out = "not json".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/image")) {
                out = png;
            } else if (path.equals("/file")) {
                out = new byte[50000];
            } else if (path.equals("/slow")) {
                slow.await();
            } else if (path.equals("/retry") && retryHits.incrementAndGet() == 1) {
                Thread.sleep(2500);
            }
            // The JSON content type is sent for every path, the image and file included.
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception ignored) {
            // the client gave up (timeout, cancel)
        } finally {
            // Closing in finally ends the exchange even when a write failed or the latch wait was
            // interrupted.
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most ten seconds, idling the main looper each round so posted callbacks
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted just as the condition turned true or time ran out.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Bounded generic, so the image and file beans passed here get the same setup and come back
     * with their own type.
     */
    private static <B extends HttpRequestBean<?>> B bean(B http, int type, String path, Recorder r) {
        http.setType(type);
        http.setUrl(base + path);
        http.setTag("t" + (++seq));
        http.setCallBack(r);
        // The dialog is off by default; only the dialog test turns it on, and it passes an
        // Activity.
        http.setShowDialog(false);
        return http;
    }

    private static HttpRequestBean<Echo> echoBean(int type, String path, Recorder r) {
        return bean(new HttpRequestBean<Echo>(Echo.class), type, path, r);
    }

    @Test
    public void perHttpRequestSendsHeadersAndParamsAndParsesTheReplyForTheCaller() throws Exception {
        for (int type : new int[]{NetworkConstant.VOLLEY_TYPE, NetworkConstant.XUTILS_TYPE}) {
            Recorder r = new Recorder();
            HttpRequestBean<Echo> http = echoBean(type, "/echo", r);
            http.getBodyMap().put("q", "马山");
            http.getHeaderMap().put("X-Test", "h" + type);
            BaseManagment.perHttpRequest(http, app);
            // Callbacks report the request's url followed by its tag, which singles out this
            // request.
            assertEquals(http.getUrl() + http.getTag(), r.await().url);
            Echo echo = (Echo) r.result;
            assertEquals("POST", echo.method);
            assertEquals("h" + type, echo.header);
            // Volley posts the map as a form, xUtils puts it in the query string
            assertTrue((type == NetworkConstant.VOLLEY_TYPE ? echo.body : echo.query).contains("q=%E9%A9%AC%E5%B1%B1"));
            // sent again, the same bean is answered as the first time
            r.result = null;
            BaseManagment.perHttpRequest(http, app);
            assertTrue(r.await().result instanceof Echo);
        }
    }

    @Test
    public void volleyGetAddsTheEncodedParamsToTheUrlsQuery() throws Exception {
        Recorder r = new Recorder();
        HttpRequestBean<Echo> http = echoBean(NetworkConstant.VOLLEY_TYPE, "/echo?a=1", r);
        http.setMethod(NetworkConstant.HttpMethod.GET);
        http.getBodyMap().put("q", "马山 & 新闻");
        BaseManagment.perHttpRequest(http, app);
        Echo echo = (Echo) r.await().result;
        assertEquals("GET", echo.method);
        // The query already in the url is kept and the params follow it, form-encoded: the space
        // becomes + and the ampersand becomes %26.
        assertEquals("a=1&q=%E9%A9%AC%E5%B1%B1+%26+%E6%96%B0%E9%97%BB", echo.query);
    }

    @Test
    public void aManagerAnswersEachRequestWithItsOwnCallbackAndInterceptor() throws Exception {
        VolleyManagement<Echo> volley = new VolleyManagement<Echo>(app);
        Recorder first = new Recorder(), second = new Recorder();
        HttpRequestBean<Echo> a = echoBean(NetworkConstant.VOLLEY_TYPE, "/echo?n=1", first);
        // Both requests go out on one manager before either reply; the n value echoed back shows
        // that each reply reached its own Recorder.
        volley.httpPerformRequest(a);
        volley.httpPerformRequest(echoBean(NetworkConstant.VOLLEY_TYPE, "/echo?n=2", second));
        assertTrue(String.valueOf(first.await().result).contains("n=1"));
        assertEquals(a.getUrl() + a.getTag(), first.url);
        assertTrue(String.valueOf(second.await().result).contains("n=2"));

        XutilsManagement<Echo> xutils = new XutilsManagement<Echo>(app, 30000);
        Recorder with = new Recorder(), without = new Recorder();
        HttpRequestBean<Echo> b = echoBean(NetworkConstant.XUTILS_TYPE, "/echo", with);
        // This interceptor swaps any reply for the word intercepted, so the result is that raw
        // text and not a parsed Echo, while the request without an interceptor gets the server's
        // JSON.
        b.setHttpInterceptor(new IHttpInterceptor() {
            public byte[] requestProcess(byte[] body) {
                return body;
            }

            public byte[] responseProcess(byte[] response) {
                return "intercepted".getBytes(StandardCharsets.UTF_8);
            }
        });
        xutils.httpPerformRequest(b);
        xutils.httpPerformRequest(echoBean(NetworkConstant.XUTILS_TYPE, "/echo", without));
        assertEquals("intercepted", with.await().result);
        assertTrue(String.valueOf(without.await().result).startsWith("{"));
    }

    @Test
    public void perHttpJsonRequestSendsTheObjectAsJson() throws Exception {
        for (int type : new int[]{NetworkConstant.VOLLEY_TYPE, NetworkConstant.XUTILS_TYPE}) {
            Recorder r = new Recorder();
            HttpRequestBean<Echo> http = echoBean(type, "/echo", r);
            http.setJsonObject(Collections.singletonMap("name", "马山"));
            BaseManagment.perHttpJsonRequest(http, app);
            assertEquals(http.getUrl() + http.getTag(), r.await().url);
            // The echoed body is the map's JSON text, which is parsed back here to read name.
            assertEquals("马山", JSON.parseObject(((Echo) r.result).body).getString("name"));
            // neither an object nor a body map: sent all the same
            Recorder n = new Recorder();
            HttpRequestBean<Echo> none = echoBean(type, "/echo", n);
            // With the body map null and no JSON object set, the request still goes out as a POST.
            none.setBodyMap(null);
            BaseManagment.perHttpJsonRequest(none, app);
            assertEquals("POST", ((Echo) n.await().result).method);
        }
    }

    @Test
    public void volleyEscapesTheUrlAsAndroidDoes() throws Exception {
        Recorder r = new Recorder();
        BaseManagment.perHttpJsonRequest(echoBean(NetworkConstant.VOLLEY_TYPE, "/echo?c=马 山", r), app);
        // The raw space and characters in the url reach the server percent-encoded, with the space
        // as %20 rather than the + that form encoding uses.
        assertEquals("c=%E9%A9%AC%20%E5%B1%B1", ((Echo) r.await().result).query);
    }

    @Test
    public void failuresReachTheCallerAsFailures() throws Exception {
        for (int type : new int[]{NetworkConstant.VOLLEY_TYPE, NetworkConstant.XUTILS_TYPE}) {
            for (String path : new String[]{"/error", "/text"}) {
                Recorder r = new Recorder();
                HttpRequestBean<Echo> http = echoBean(type, path, r);
                BaseManagment.perHttpRequest(http, app);
                // A 500 status and a 200 reply that isn't JSON both end in a failure with no
                // result, for both types and both helpers.
                assertTrue(type + path, r.await().failure != null && r.result == null);
                assertEquals(http.getUrl() + http.getTag(), r.url);
                Recorder j = new Recorder();
                BaseManagment.perHttpJsonRequest(echoBean(type, path, j), app);
                assertTrue(type + path + " json", j.await().failure != null && j.result == null);
            }
        }
        Recorder r = new Recorder();
        // This failure is read without await, so for type 7 it is reported with this fixed message
        // before perHttpRequest returns.
        BaseManagment.perHttpRequest(echoBean(7, "/echo", r), app);
        assertEquals("type 这个参数错误", r.failure);
    }

    @Test
    public void volleyRetriesATimedOutRequestOnce() throws Exception {
        Recorder r = new Recorder();
        HttpRequestBean<Echo> http = echoBean(NetworkConstant.VOLLEY_TYPE, "/retry", r);
        // A 1 s connect time is shorter than the 2.5 s the first /retry hit sleeps, so the first
        // try times out and a second hit answers.
        http.setConnectTime(1000);
        BaseManagment.perHttpJsonRequest(http, app);
        waitFor(() -> r.result != null || r.failure != null);
        assertTrue(r.result instanceof Echo);
        assertEquals(2, retryHits.get());
    }

    @Test
    public void perBitmapRequestHandsOnTheBitmap() throws Exception {
        for (int type : new int[]{NetworkConstant.VOLLEY_TYPE, NetworkConstant.XUTILS_TYPE}) {
            Recorder r = new Recorder();
            ImageRequestBean<Bitmap> image = bean(new ImageRequestBean<Bitmap>(Bitmap.class), type,
                    "/image?bitmap", r);
            BaseManagment.perBitmapRequest(image, app);
            // A width of 4 matches the PNG built in startServer, which shows the bytes were
            // decoded into a Bitmap.
            assertEquals(4, ((Bitmap) r.await().result).getWidth());
        }
    }

    @Test
    public void loadImageShowsTheImageInTheView() throws Exception {
        for (int type : new int[]{NetworkConstant.VOLLEY_TYPE, NetworkConstant.XUTILS_TYPE}) {
            ImageView view = new ImageView(app);
            ImageRequestBean<Bitmap> image = bean(new ImageRequestBean<Bitmap>(Bitmap.class), type,
                    "/image?view", null);
            image.setImageView(view);
            BaseManagment.loadImage(image, app);
            waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
            assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
        }
    }

    @Test
    public void uploadFileSendsTheFileAsMultipartWithProgress() throws Exception {
        File file = new File(app.getCacheDir(), "up.txt");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("hello upload".getBytes(StandardCharsets.UTF_8));
        }
        Recorder r = new Recorder();
        // The bean's own callback is null; progress and the reply reach the Recorder through the
        // upload-and-download callback.
        UploadAndDownloadFile<String> up = bean(new UploadAndDownloadFile<String>(), NetworkConstant.XUTILS_TYPE,
                "/echo", null);
        up.setUploadAndDownloadUrl(file.getPath());
        up.setUploadAndDownloadCallBack(r);
        BaseManagment.uploadFile(up, app);
        // The reply arrives as the server's JSON text and is parsed here to reach the echoed
        // multipart body.
        String body = JSON.parseObject((String) r.await().result, Echo.class).body;
        assertTrue(body, body.contains("filename=\"up.txt\"") && body.contains("hello upload"));
        // The last progress event reports an upload whose current count equals its total.
        assertTrue(r.uploading && r.progress[1] == r.progress[0]);
    }

    @Test
    public void downloadFileWritesTheFileWithProgress() throws Exception {
        File file = new File(app.getCacheDir(), "down.bin");
        Recorder r = new Recorder();
        UploadAndDownloadFile<File> down = bean(new UploadAndDownloadFile<File>(), NetworkConstant.XUTILS_TYPE,
                "/file", null);
        down.setUploadAndDownloadUrl(file.getPath());
        down.setUploadAndDownloadCallBack(r);
        BaseManagment.downloadFile(down, app);
        // /file sends 50000 zero bytes, so the saved file's length shows that the whole body was
        // written; the last progress event is a download at that count.
        assertEquals(50000, ((File) r.await().result).length());
        assertFalse(r.uploading);
        assertEquals(50000, r.progress[1]);
    }

    @Test
    public void cancelledRequestsReportCancelAndNothingElse() throws Exception {
        Recorder r = new Recorder();
        HttpRequestBean<Echo> http = echoBean(NetworkConstant.VOLLEY_TYPE, "/slow", r);
        // /slow holds its reply until the latch opens, so the cancel lands while the request is
        // still outstanding.
        BaseManagment.perHttpRequest(http, app);
        BaseManagment.cancelRequest(http, app);
        // Cancel is read without await, so it is reported during cancelRequest.
        assertEquals(http.getUrl() + http.getTag(), r.cancelled);

        Recorder d = new Recorder();
        UploadAndDownloadFile<File> down = bean(new UploadAndDownloadFile<File>(), NetworkConstant.XUTILS_TYPE,
                "/slow", null);
        down.setUploadAndDownloadUrl(new File(app.getCacheDir(), "never.bin").getPath());
        down.setUploadAndDownloadCallBack(d);
        BaseManagment.downloadFile(down, app);
        BaseManagment.cancelUpLoadOrDownLoadFile(down);
        assertEquals(down.getUrl() + down.getTag(), d.cancelled);

        // Releasing the latch lets the held replies go out; waitFor with a time-only condition
        // keeps idling the main looper for about a second, so any late success or failure would be
        // delivered.
        slow.countDown();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(r.result == null && r.failure == null && d.result == null && d.failure == null);
    }

    @Test
    public void perSocketRequestSendsTheBodyAndParsesTheReplyLine() throws Exception {
        // Port 0 and a backlog of 1 on loopback; the thread below accepts a single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                Echo echo = new Echo();
                // Reads one line of the request and answers with the echo as a single
                // newline-terminated JSON line.
                echo.body = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                s.getOutputStream().write((JSON.toJSONString(echo) + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }).start();
        Recorder r = new Recorder();
        SocketRequestBean<Echo> socket = new SocketRequestBean<Echo>(Echo.class,
                server.getInetAddress().getHostAddress(), server.getLocalPort());
        socket.setTag("socket");
        socket.setShowDialog(false);
        socket.setCallBack(r);
        socket.getBodyMap().put("q", "1");
        BaseManagment.perSocketRequest(socket, app);
        // The body map goes out as JSON text, so q set to 1 arrives as {"q":"1"}.
        assertEquals("{\"q\":\"1\"}", ((Echo) r.await().result).body);
        // Socket callbacks report the tag alone, not url plus tag.
        assertEquals("socket", r.url);
        server.close();
    }

    @Test
    public void loadingDialogShowsForAnActivityUntilTheReply() throws Exception {
        // setDialog is static, so the dialog is reset first to keep one left by an earlier test
        // out of this one.
        NetworkConstant.setDialog(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = new Recorder();
        HttpRequestBean<Echo> http = echoBean(NetworkConstant.VOLLEY_TYPE, "/echo", r);
        http.setShowDialog(true);
        BaseManagment.perHttpRequest(http, activity);
        // The latest dialog is read straight after the call, so the dialog is already showing,
        // with the Activity as its context.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.loading_txt),
                ((TextView) dialog.findViewById(R.id.loading_txt)).getText().toString());
        r.await();
        // The dialog is dismissed by the time the reply has been delivered.
        assertFalse(dialog.isShowing());
    }
}
