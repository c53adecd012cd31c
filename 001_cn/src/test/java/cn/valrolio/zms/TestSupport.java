package cn.valrolio.zms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.login.response.LoginResponseBean;
import cn.valrolio.zms.module.pub.util.FilePathUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rh.android.network_common.Management.BaseManagment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Shared by the screen tests: the server stand-in, waiting for network work while the paused
 * main looper runs what it posts back, and a fresh member who is logged in.
 */
public class TestSupport {
    public static final String PASSWORD = "pass1234";
    private static final String MEMBERS = "https://api.service.example/api/members/";
    /**
     * Starts from the clock so runs in a row, against a server that keeps its members, begin at
     * different numbers. Each call then takes the next one.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    public static void startServer() {
        StubServer.start();
    }

    /** Idles the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s from the first call, not from the last check.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before each check so replies posted back to the main looper are handled by the
            // time the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives the network threads time to work between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Waits until no request is in flight. The network library keeps them in a static set, and one
     * that a test leaves unanswered would keep the next tests' loading overlay up.
     */
    public static void settle() throws Exception {
        Field inFlight = BaseManagment.class.getDeclaredField("requestSet");
        inFlight.setAccessible(true);
        // The set is static, so it is read with a null instance.
        waitFor(() -> ((Set<?>) inFlight.get(null)).isEmpty());
    }

    /** Waits until the latest toast says text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sets up the image loader as the app's first BaseActivity does, for screens opened on their own. */
    public static void initImageLoader() {
        // Initialises only once, so every test that opens a screen can call this.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtil.initImageLoader(RuntimeEnvironment.getApplication(), FilePathUtil.getImageCachePath());
        }
    }

    /** A mobile number no member has yet. */
    public static String newMobile() {
        // "139" plus 8 digits gives an 11-digit number. For example, 42 gives "13900000042". The
        // modulo keeps the counter to 8 digits.
        return String.format("139%08d", next.incrementAndGet() % 100000000);
    }

    /** Registers a fresh member (password PASSWORD) through the server and logs them in. */
    public static UserBean registerAndLogin() throws Exception {
        // Started before the captcha request, which the server has to record.
        startServer();
        String mobile = newMobile();
        get(MEMBERS + "mobile/captcha?site_id=1&type=1&mobile=" + mobile);
        get(MEMBERS + "register?member_name=" + mobile + "&password=" + PASSWORD
                + "&captcha=" + StubServer.lastSms(mobile));
        UserBean user = new Gson().fromJson(get(MEMBERS + "login?member_name=" + mobile + "&password=" + PASSWORD),
                LoginResponseBean.class).getData();
        // Makes the member the app's logged-in user, so screens send this token.
        GlobeConfig.setUser(user);
        return user;
    }

    /** The body of a GET. */
    public static String get(String url) throws Exception {
        return read(open(url));
    }

    /** The body of a POST of a JSON body. */
    public static String post(String url, String json) throws Exception {
        URLConnection connection = open(url);
        // Must be set before getOutputStream, or URLConnection refuses to give a stream.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        // Closed before reading so the whole body has been sent.
        out.close();
        return read(connection);
    }

    private static URLConnection open(String url) throws Exception {
        URLConnection connection = new URL(url).openConnection();
        // Both timeouts are 15 s, so a server that stops answering fails the test instead of
        // hanging it.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static String read(URLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        try {
            // "\\A" matches only at the start of input, so next() returns the whole body. An empty
            // body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
