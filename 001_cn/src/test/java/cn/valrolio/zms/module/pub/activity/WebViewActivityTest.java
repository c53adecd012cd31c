/*
 * Robolectric tests of WebViewActivity in three modes. Started through WebViewActivity.start, it
 * loads the given URL and shows the given title. With source "json", it fetches a JSON list from a
 * local HttpServer and renders it as HTML through loadDataWithBaseURL. With comment "true", it
 * shows a like button, a comment bar and a link to CommentListActivity, all working against the
 * test server.
 */
package cn.valrolio.zms.module.pub.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.video.activity.CommentListActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Runs after every test, failed ones included, so each test's leftovers are handed to
     * TestSupport.settle before the next test begins.
     */
    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }
    private static final String PAGE = "https://api.service.example/api/contents/detail?site_id=1&id=1004";

    /**
     * setup() takes the activity through create, start and resume, so the screen has run its
     * start-up code by the time open returns.
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView web(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView);
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id that the ImageView's drawable
     * was made from, so a state can be compared with R.drawable ids. The view must be an
     * ImageView.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsARemotePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(caller, PAGE, "天气查询");
        // The screen is built from the intent that start really launched from the caller, so the
        // test checks what start puts into it rather than a hand-made intent.
        WebViewActivity screen = open(shadowOf(caller).getNextStartedActivity());
        assertEquals(PAGE, shadowOf(web(screen)).getLastLoadedUrl());
        assertEquals("天气查询", ((TextView) screen.findViewById(R.id.title_center_txt)).getText().toString());
    }

    @Test
    public void buildsAVideoPageFromJson() throws Exception {
        TestSupport.startServer();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // content URL is built.
        HttpServer feed = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        feed.createContext("/vod.json", ex -> {
            // The length sent in the headers is the byte count of the UTF-8 body, not its
            // character count, because each Chinese character here takes three bytes.
            byte[] body = "[{\"title\":\"马山新闻 <5月20日>\",\"time\":\"2024-05-20 19:00:00\",\"video_url\":\"http://vod.example/files/clip.wav\"}]".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        feed.start();
        try {
            final WebViewActivity screen = open(new Intent().putExtra("source", "json")
                    .putExtra("content", "http://localhost:" + feed.getAddress().getPort() + "/vod.json"));
            // The JSON is fetched in the background, so the HTML is only read once a
            // loadDataWithBaseURL call has been recorded.
            waitFor(() -> shadowOf(web(screen)).getLastLoadDataWithBaseURL() != null);
            String html = shadowOf(web(screen)).getLastLoadDataWithBaseURL().data;
            // The title's angle brackets must show up as &lt; and &gt; inside the heading, not as
            // raw markup.
            assertTrue(html.contains("<h1>马山新闻 &lt;5月20日&gt;</h1>"));
            assertTrue(html.contains("src=\"http://vod.example/files/clip.wav\""));
        } finally {
            // The stop sits in finally and uses no delay, so the port is freed even when an
            // assertion fails.
            feed.stop(0);
        }
    }

    @Test
    public void likesCommentsAndOpensTheCommentList() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // The member favourites content 1007 on the server first, so the button first settles on
        // comment_like and each click then flips the drawable.
        TestSupport.get("https://api.service.example/api/favorites/create?content_id=1007&token=" + user.getToken());
        final WebViewActivity screen = open(new Intent().putExtra("content", PAGE)
                .putExtra("comment", "true").putExtra("content_id", "1007"));
        final View like = screen.findViewById(R.id.btn_like);
        waitFor(() -> image(like) == R.drawable.comment_like);
        like.performClick();
        waitFor(() -> image(like) == R.drawable.comment_unlike);
        like.performClick();
        waitFor(() -> image(like) == R.drawable.comment_like);

        screen.findViewById(R.id.commentEditText).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inputbar).getVisibility());
        screen.findViewById(R.id.btn_submit).performClick();
        // An empty submit is answered at once with a toast, so this assertion does not wait.
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.inputEditText)).setText("讲得好");
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("评论成功");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.commentbar).getVisibility());

        screen.findViewById(R.id.btn_msg).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        // The content_id came in as the String "1007" but must reach the comment list as an int.
        assertEquals(1007, list.getIntExtra("content_id", 0));
    }
}
