/*
 * Tests DetailNewsActivity in Robolectric: the page its WebView loads, its paged comments and
 * posting, the favourite toggle, the login redirect for a missing or rejected token, and the
 * screens its bottom bar and web links open. open builds the screen from the Bundle extra it
 * reads, after starting the server. Tests seed users, comments or favourites through TestSupport
 * before opening, because the screen reads them while loading.
 */
package cn.valrolio.zms.module.home.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailNewsActivityTest {

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }
    public static final String CONTENTS = "https://api.service.example/api/";

    static DetailNewsActivity open(int id, String sortType) {
        TestSupport.startServer();
        Bundle data = new Bundle();
        data.putString("url", CONTENTS + "contents/detail?site_id=1&id=" + id);
        data.putString("title", "新闻");
        data.putInt("id", id);
        data.putInt("content_type", 1);
        data.putString("sortType", sortType);
        // The extras are wrapped in a Bundle under "data", the shape the list screens hand over on
        // a row tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailNewsActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(DetailNewsActivity.class, intent).setup().get();
    }

    /** Posts through the comment box that the bottom bar opens. */
    public static void comment(View screen, String text) throws Exception {
        screen.findViewById(R.id.editText).performClick();
        // The box opens as a PopupWindow, found through the application's shadow as the latest one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText(text);
        popup.getContentView().findViewById(R.id.btn_send).performClick();
    }

    static int comments(DetailNewsActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter's count is the comments alone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    public static int icon(TextView view) {
        // Index 1 of getCompoundDrawables is the drawable above the text; the result is the
        // resource id it was made from.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void showsThePageAndPagesItsComments() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // Eleven comments are seeded, one more than the first page of 10, so the second page holds
        // one.
        for (int i = 0; i < 11; i++) {
            TestSupport.get(CONTENTS + "comments/create?content_id=1005&content_type=1&content=c" + i + "&token=" + user.getToken());
        }
        final DetailNewsActivity screen = open(1005, "");
        assertEquals(CONTENTS + "contents/detail?site_id=1&id=1005",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        waitFor(() -> comments(screen) >= 10);
        // Only when the list stopped at 10 is the next page asked for; if it already loaded it at
        // the bottom, asking again is skipped.
        if (comments(screen) == 10) {
            screen.onFooterRefresh((PullToRefreshView) screen.findViewById(R.id.refresh_layout));
        }
        waitFor(() -> comments(screen) == 11);

        comment(screen.getWindow().getDecorView(), "说得好 & 顶#1");
        waitForToast("评论成功");
        // After posting, the list reloads from page one, 10 rows, with the new comment first;
        // ListView positions count header views, which comments() leaves out.
        waitFor(() -> comments(screen) == 10);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals("说得好 & 顶#1", ((CommentBean) list.getItemAtPosition(1)).getContent());
    }

    @Test
    public void togglesTheFavouriteWithItsIcon() throws Exception {
        UserBean user = TestSupport.registerAndLogin();
        // The favourite exists before the screen opens, so it must start with the filled icon once
        // its state has loaded.
        TestSupport.get(CONTENTS + "favorites/create?content_id=1003&token=" + user.getToken());
        DetailNewsActivity screen = open(1003, "");
        final TextView fav = (TextView) screen.findViewById(R.id.tv_shouc);
        waitFor(() -> icon(fav) == R.drawable.img_shoutrue);

        fav.performClick();
        waitForToast("已取消收藏");
        assertEquals(R.drawable.img_shou, icon(fav));
        fav.performClick();
        waitForToast("收藏成功");
        assertEquals(R.drawable.img_shoutrue, icon(fav));
    }

    @Test
    public void sendsToLoginWhenLoggedOutOrTheTokenIsStale() throws Exception {
        GlobeConfig.logout();
        DetailNewsActivity screen = open(1002, "");
        comment(screen.getWindow().getDecorView(), "hi");
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserBean user = TestSupport.registerAndLogin();
        // logged in and back: the first tap on the favourite adds it
        TextView fav = (TextView) screen.findViewById(R.id.tv_shouc);
        fav.performClick();
        waitForToast("收藏成功");
        assertEquals(R.drawable.img_shoutrue, icon(fav));
        // A token the server rejects is saved as the current user's, so the comment is sent and
        // the redirect comes from the response.
        user.setToken("stale");
        GlobeConfig.setUser(user);
        comment(screen.getWindow().getDecorView(), "hi");
        // peekNextStartedActivity waits for the start without taking it off the queue, so the next
        // line can still read it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheCommentListTheShareSheetAndAnAdvice() throws Exception {
        TestSupport.registerAndLogin();
        DetailNewsActivity screen = open(1004, "2");
        screen.findViewById(R.id.tv_ping).performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1004, list.getBundleExtra("data").getInt("id"));

        screen.findViewById(R.id.tv_share).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        View advice = screen.findViewById(R.id.tv_tjyj);
        assertEquals(View.VISIBLE, advice.getVisibility());
        advice.performClick();
        Intent tjyj = shadowOf(screen).getNextStartedActivity();
        assertEquals(TiJYJActivity.class.getName(), tjyj.getComponent().getClassName());
        // The advice form gets the content id as a String under "ID", not as an int.
        assertEquals("1004", tjyj.getStringExtra("ID"));

        // a link in the page opens outside and the page stays; a link no app opens does nothing
        WebView page = (WebView) screen.findViewById(R.id.webView);
        // true means the WebView leaves the link to the app, which starts an ACTION_VIEW intent
        // for it while the last loaded URL stays the article's.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://portal.example/more"));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://portal.example/more", link.getDataString());
        assertEquals(CONTENTS + "contents/detail?site_id=1&id=1004", shadowOf(page).getLastLoadedUrl());
        // With checkActivities(true) Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so this last call passes only if the client does not let it escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/chat");
    }
}
