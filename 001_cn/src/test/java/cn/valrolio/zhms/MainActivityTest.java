/*
 * Robolectric tests that drive the app's main screen against the server TestSupport.startServer
 * starts. Each test launches MainActivity through StartApp.launch, clicks tabs and entries, and
 * uses waitFor to let network answers arrive. It then checks views, started intents, stored rows,
 * cookies and dialogs. The helpers keep the looper idle after each click, and login goes through
 * the real login screen. TestSupport.settle runs after every test.
 */
package cn.valrolio.zhms;

import static cn.valrolio.zms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.activity.FirstColumnChangeActivity;
import cn.valrolio.zhms.activity.mine.AboutActivity;
import cn.valrolio.zhms.activity.mine.HistoryListActivity;
import cn.valrolio.zhms.activity.mine.PushMsgListActivity;
import cn.valrolio.zhms.bean.JpushBean;
import cn.valrolio.zhms.utils.PreferencesUtil;
import cn.valrolio.zhms.view.MyHorViewPager;
import cn.valrolio.zhms.wxapi.WXHttpHelper;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.activity.SearchActivity;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.activity.SplashScreenActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.mine.activity.InfoActivity;
import cn.valrolio.zms.module.mine.activity.MySettingsActivity;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;
import cn.valrolio.zms.module.video.activity.VideoSurfaceViewActivity;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so login can pause and resume the main screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // A null intent starts the main screen directly, without going through the splash screen.
        controller = StartApp.launch(null);
        main = controller.get();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    private void idle() {
        // Runs every task already posted to the main looper, including HttpHandler callbacks that
        // have been posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the tab at this index (the four are added in order). */
    private View tab(int index) {
        // Index 0 is the news tab, 1 attention, 2 service and 3 mine, as the tests below use them.
        return ((ViewGroup) main.findViewById(R.id.main_container)).getChildAt(index);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // The idle lets any work the click posted run before the test checks the result.
        idle();
    }

    private Intent started() {
        // Each call consumes one started intent, so consecutive calls return the activities in the
        // order they were started.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }

    private ViewGroup tabsOf(TabPageIndicator indicator) {
        // The indicator's first child is the group that holds one view per channel.
        return (ViewGroup) indicator.getChildAt(0);
    }

    /**
     * Logs a fresh member in through the login screen that the 我的 tab opens, then comes back to
     * the main screen; the member's name is their mobile.
     */
    private String login() throws Exception {
        // The member is registered on the server, and the local login is then cleared so the app's
        // own login flow gets exercised.
        UserBean member = TestSupport.registerAndLogin();
        GlobeConfig.logout();
        // While no one is logged in, tapping the name opens the login screen, which is built below
        // from that intent.
        click(tab(3), R.id.mine_name);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(member.getMobile());
        ((EditText) login.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes only after the server answers, so the test polls.
        waitFor(() -> login.isFinishing());
        // Pausing and resuming the main screen mirrors coming back from the login screen.
        controller.pause().resume();
        idle();
        return member.getMobile();
    }

    @Test
    public void splashLandsOnTheMainScreenWithItsFourTabs() {
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Lets two seconds of looper time pass so the splash screen can start the main screen and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // This checks the main screen from setUp; the intent the splash started is only checked,
        // not launched.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildCount());
        assertEquals(View.VISIBLE, tab(0).getVisibility());
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        assertEquals(View.GONE, tab(0).getVisibility());
        assertEquals(View.VISIBLE, tab(3).getVisibility());
    }

    @Test
    public void newsTabShowsTheChannelsAndEachChannelsNews() throws Exception {
        final TabPageIndicator indicator = (TabPageIndicator) tab(0).findViewById(R.id.first_tpd);
        // The channels come from the server, and four are expected.
        waitFor(() -> tabsOf(indicator).getChildCount() == 4);
        assertEquals("推荐", ((TextView) tabsOf(indicator).getChildAt(0)).getText().toString());
        assertEquals("视频", ((TextView) tabsOf(indicator).getChildAt(3)).getText().toString());
        final MyHorViewPager pager = (MyHorViewPager) tab(0).findViewById(R.id.first_vp);
        waitFor(() -> listShowing(pager, "今日推荐：弄拉风景区") != null);
        // Before the pager moves to page 2, no page it has created holds that channel's headline.
        assertEquals(null, listShowing(pager, "县政府常务会议召开"));
        pager.setCurrentItem(2);
        idle();
        waitFor(() -> listShowing(pager, "县政府常务会议召开") != null);
    }

    /** The pager's news list that holds a row with this title, or null. */
    private ListView listShowing(MyHorViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.listView)).getRefreshableView();
            for (int row = 0; row < list.getCount(); row++) {
                Object item = list.getItemAtPosition(row);
                if (item instanceof NewsBean && title.equals(((NewsBean) item).getTitle())) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void searchOpensWithTheChannelIdsAndMoreSwitchesToTheChosenChannel() throws Exception {
        final TabPageIndicator indicator = (TabPageIndicator) tab(0).findViewById(R.id.first_tpd);
        waitFor(() -> tabsOf(indicator).getChildCount() == 4);
        click(tab(0), R.id.hotsearch);
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Search receives the channel ids joined with commas, in channel order.
        assertEquals("58,59,60,61", search.getStringExtra("ids"));

        click(tab(0), R.id.first_more);
        Intent more = started();
        FirstColumnChangeActivity columns = Robolectric.buildActivity(FirstColumnChangeActivity.class, more).setup().get();
        AdapterView<?> names = (AdapterView<?>) ((ViewGroup) columns.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, names.getCount());
        // Picks the third channel; the result is handed to the main screen by hand below.
        names.performItemClick(null, 2, 2);
        assertTrue(columns.isFinishing());
        // Delivers the columns screen's result code and intent as the result of the request that
        // opened it.
        shadowOf(main).receiveResult(more, shadowOf(columns).getResultCode(), shadowOf(columns).getResultIntent());
        idle();
        assertEquals(2, ((MyHorViewPager) tab(0).findViewById(R.id.first_vp)).getCurrentItem());
    }

    @Test
    public void linkTabsShowTheirBannerAndGridAndOpenALink() throws Exception {
        // Each row holds the tab index, its tab button, its grid and the item count that grid is
        // expected to reach.
        int[][] tabs = {{1, R.id.main_tab_attention, R.id.attention_gridView, 5 + 1}, {2, R.id.main_tab_service, R.id.life_gridView, 6}};
        for (final int[] t : tabs) {
            main.findViewById(t[1]).performClick();
            final AdapterView<?> grid = (AdapterView<?>) tab(t[0]).findViewById(t[2]);
            // Waits until the grid has an adapter and all its items have arrived.
            waitFor(() -> grid.getAdapter() != null && grid.getCount() == t[3]);
            final ViewGroup banner = (ViewGroup) tab(t[0]).findViewById(R.id.life_arl);
            // The banner is expected to hold exactly one child.
            waitFor(() -> banner.getChildCount() == 1);
            grid.performItemClick(null, 1, 1);
            Intent link = started();
            assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
            assertTrue(link.getStringExtra(WebViewActivity.WEBVIEW_PARAM_KEY_CONTENT).startsWith("http"));
            // The item at position 1 has a different title on each tab.
            assertEquals(t[0] == 1 ? "天气预报" : "电费缴纳", link.getStringExtra("title"));
            // Building the web screen from the link checks that it starts with that intent.
            Robolectric.buildActivity(WebViewActivity.class, link).setup();
        }
    }

    @Test
    public void mineTabSendsEachEntryToLoginWhenNotLoggedIn() {
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        assertEquals(main.getString(R.string.login_no), ((TextView) tab(3).findViewById(R.id.mine_name)).getText().toString());
        // While logged out, every one of these entries sends the user to login.
        for (int id : new int[]{R.id.mine_head_img, R.id.mine_name, R.id.mine_ts, R.id.mine_history, R.id.tv_info}) {
            click(tab(3), id);
            assertStarted(LoginActivity.class);
        }
    }

    @Test
    public void mineTabAfterLoginShowsTheMemberAndOpensEachEntry() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Two pushes are stored directly in Realm; only the older one carries a video URL.
        realm.copyToRealm(new Gson().fromJson("{id:1031,title:'较早的推送',video_url:'http://tv-station.example/v.mp4',time:'2024-05-19 08:00:00'}", JpushBean.class));
        realm.copyToRealm(new Gson().fromJson("{id:1032,title:'最新的推送',time:'2024-05-20 08:00:00'}", JpushBean.class));
        // login returns the member's mobile, which the mine tab shows as the name.
        assertEquals(login(), ((TextView) tab(3).findViewById(R.id.mine_name)).getText().toString());
        assertEquals(View.VISIBLE, tab(3).findViewById(R.id.logoutButton).getVisibility());

        click(tab(3), R.id.mine_ts);
        PushMsgListActivity messages = Robolectric.buildActivity(PushMsgListActivity.class, started()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // The newest push is listed first.
        assertEquals("最新的推送", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        // the news push (no video) opens the news, the video push the player
        list.performItemClick(null, 0, 0);
        assertEquals(DetailNewsActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        final Intent[] player = new Intent[1];
        // The player is started later than the news detail, so the test polls for it.
        waitFor(() -> (player[0] = shadowOf(messages).getNextStartedActivity()) != null);
        assertEquals(VideoSurfaceViewActivity.class.getName(), player[0].getComponent().getClassName());

        // 历史: two rows opened from the 新闻 tab, the last opened first; a row opens its detail again
        final MyHorViewPager pager = (MyHorViewPager) tab(0).findViewById(R.id.first_vp);
        waitFor(() -> listShowing(pager, "今日推荐：弄拉风景区") != null);
        ListView news = listShowing(pager, "今日推荐：弄拉风景区");
        // Opens rows 1 and 2 of the news list, in that order, to create two history entries.
        news.performItemClick(null, 1, 1);
        news.performItemClick(null, 2, 2);
        click(tab(3), R.id.mine_history);
        HistoryListActivity history = Robolectric.buildActivity(HistoryListActivity.class, started()).setup().get();
        ListView seen = ((PullToRefreshListView) history.findViewById(R.id.listView)).getRefreshableView();
        // Header and footer rows are left out so only the history rows are counted.
        assertEquals(2, seen.getCount() - seen.getHeaderViewsCount() - seen.getFooterViewsCount());
        // Position 1 holds the row opened last, and position 2 the one opened before it.
        assertEquals(((NewsBean) news.getItemAtPosition(2)).getTitle(), ((NewsBean) seen.getItemAtPosition(1)).getTitle());
        assertEquals(((NewsBean) news.getItemAtPosition(1)).getTitle(), ((NewsBean) seen.getItemAtPosition(2)).getTitle());
        seen.performItemClick(null, 2, 2);
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), again.getComponent().getClassName());
        // The detail screen gets the news id in the bundle extra "data".
        assertEquals(((NewsBean) news.getItemAtPosition(1)).getId(), again.getBundleExtra("data").getInt("id"));

        int[] entries = {R.id.mine_history, R.id.tv_info, R.id.tv_setting, R.id.tv_about};
        Class<?>[] screens = {HistoryListActivity.class, InfoActivity.class, MySettingsActivity.class, AboutActivity.class};
        // Each entry opens its screen, and each screen is built from its intent to check that it
        // starts.
        for (int i = 0; i < entries.length; i++) {
            click(tab(3), entries[i]);
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup();
        }
        click(tab(3), R.id.tv_privacy);
        // Privacy shows a dialog instead of starting a screen.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
    }

    @Test
    public void logoutAfterItsConfirmIsNotLoggedInAgain() throws Exception {
        login();
        click(tab(3), R.id.logoutButton);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // prompt_button1 confirms the logout.
        confirm.findViewById(R.id.prompt_button1).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(main.getString(R.string.login_no), ((TextView) tab(3).findViewById(R.id.mine_name)).getText().toString());
        assertEquals(View.GONE, tab(3).findViewById(R.id.logoutButton).getVisibility());
        click(tab(3), R.id.tv_info);
        assertStarted(LoginActivity.class);
    }

    @Test
    public void aLoginFromTheServicePagesSendsTheTokenOverHttpsOnly() throws Exception {
        login();
        List<android.app.Fragment> tabs = main.getFragmentManager().getFragments();
        // Sends request code 11 with RESULT_OK to the attention and service tabs, as a login
        // started from their pages would return.
        tabs.get(1).onActivityResult(11, Activity.RESULT_OK, null);
        tabs.get(2).onActivityResult(11, Activity.RESULT_OK, null);
        for (String host : new String[]{"news-site.example", "webpay.example"}) {
            // The cookie with the token is set for the https address of each host and absent for
            // the http one.
            assertEquals("token=" + PreferencesUtil.getToken(main), CookieManager.getInstance().getCookie("https://" + host + "/"));
            assertEquals(null, CookieManager.getInstance().getCookie("http://" + host + "/"));
        }
    }

    @Test
    public void weChatTokenCallsAnswerOnceAndARefusedTokenIsNotValid() throws Exception {
        final List<Integer> answers = new ArrayList<>();
        final WXHttpHelper helper = WXHttpHelper.getInstance();
        // The handler records each message's what code so the test can count the answers.
        helper.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        });
        helper.getAccessToken("code");
        // Waits until isFalg turns false, which marks the request as done, then idles so the
        // posted message is handled.
        waitFor(() -> !helper.isFalg());
        idle();
        // The server refuses the code, so exactly one answer arrives, and it is -1.
        assertEquals("the stand-in refuses the code", "[-1]", answers.toString());

        helper.setValid(true);
        helper.validAccessToken("token", "openid");
        // A token the server refuses turns isValid back to false.
        waitFor(() -> !helper.isValid());
    }
}
