/*
 * Robolectric tests that walk through the video screens: list screens built by VideoActivity for a
 * TAG, the player screens they open, column and comment lists, and a surface-based player. Every
 * test starts the test server and image loader, and makes each MediaPlayer emulate invalid-state
 * errors. Shared helpers build lists, tap rows, and reach private fields such as _dataList,
 * _mediaPlayer and _fragmentList through ReflectionHelpers. The tests also re-create fragment
 * views, lay lists out at their end to trigger paging, deliver configuration changes, and post
 * comments from the comment bar.
 */
package cn.valrolio.zms.module.video.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static cn.valrolio.zms.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.activity.new_activity.VideoActivity;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.shop.activity.RoutePlanningActivity;
import cn.valrolio.zms.module.video.bean.ProgramBean;
import cn.valrolio.zms.module.video.fragment.VideoChildFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The video screens as a user goes through them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void start() {
        TestSupport.startServer();
        // The image loader is set up before any screen binds rows with pictures.
        TestSupport.initImageLoader();
        // a call in a state the player doesn't allow puts it in its error state, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, failed ones included.
        TestSupport.settle();
    }

    /** The list a VideoActivity shows for its TAG, once loaded. */
    private static AdapterView<?> videoList(String tag) throws Exception {
        // Each call builds a fresh VideoActivity, and the title it shows must be the TAG it was
        // given.
        Activity videos = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("TAG", tag)).setup().get();
        assertEquals(tag, ((TextView) videos.findViewById(R.id.title_center_txt)).getText().toString());
        AdapterView<?> list = (AdapterView<?>) videos.findViewById(R.id.listView);
        // Rows arrive from the server after setup, so the list is returned only once it has at
        // least one row.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps row position and returns the intent it started. */
    private static Intent tap(AdapterView<?> list, int position) {
        // Builds a real row for the click, since nothing guarantees the list has laid out its
        // children yet.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        // The list's context is the hosting activity, whose shadow recorded the intent that the
        // item click started.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The fragment that VideoActivity shows its list in. */
    private static Fragment fragmentOf(AdapterView<?> list) {
        return ((FragmentActivity) list.getContext()).getSupportFragmentManager().findFragmentById(R.id.video_container);
    }

    /** When the screen's data changes, a row bound again at its position shows the entry now there. */
    private static void rebinds(AdapterView<?> list, Object screen, int titleId) {
        // Row 0 is kept as a convertView and bound again after the swap, so the check fails if a
        // reused row keeps the entry it first showed. The screen must have a List field named
        // _dataList with at least two entries.
        View row = list.getAdapter().getView(0, null, list);
        String second = ((TextView) list.getAdapter().getView(1, null, list).findViewById(titleId)).getText().toString();
        // The list is reordered in place without notifying the adapter, so only getView's own
        // reading of the data is tested.
        Collections.swap(ReflectionHelpers.<List<?>>getField(screen, "_dataList"), 0, 1);
        assertEquals(second, ((TextView) list.getAdapter().getView(0, row, list).findViewById(titleId)).getText().toString());
    }

    /** Destroys the fragment's view and makes it again, as the back stack or a pager does. */
    private static void remakeView(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().detach(fragment).commit();
        // executePendingTransactions runs the detach at once, destroying the view before the
        // attach makes it again through onCreateView.
        fragment.getFragmentManager().executePendingTransactions();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commit();
        fragment.getFragmentManager().executePendingTransactions();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Header and footer rows wrap the adapter in HeaderViewListAdapter; counting the wrapped
        // adapter gives the data rows only. For example, 20 comments plus a footer count as 20.
        return adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /**
     * Starts a player screen for the intent, with the url playable by Robolectric's MediaPlayer
     * after a second's preparing; the user leaves and comes back within that second.
     */
    private static <T extends Activity> ActivityController<T> play(Class<T> cls, Intent intent) throws Exception {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // MediaInfo(60000, 1000) gives a 60-second clip that takes 1000 ms to prepare, keyed by
        // the "video" URL, so the registration must happen before the screen sets that URL on its
        // player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("video")),
                new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // pause().resume() falls inside the preparing second, so the screen must cope with leaving
        // and returning before the player is ready.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().pause().resume();
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "_mediaPlayer");
        // Under the emulated invalid-state behaviour, a call that is wrong for the player's
        // current state would have left it in ERROR.
        assertNotEquals(ShadowMediaPlayer.State.ERROR, shadowOf(player).getState());
        // Advancing the main looper by one second completes the preparation delay set above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(player::isPlaying);
        return controller;
    }

    private static ListView listOf(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    /** Types a message in the comment bar and sends it. */
    private static void post(Activity screen, String text) {
        screen.findViewById(R.id.commentEditText).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inputbar).getVisibility());
        ((EditText) screen.findViewById(R.id.inputEditText)).setText(text);
        screen.findViewById(R.id.btn_submit).performClick();
    }

    /** Has the logged-in member post n comments on a content, through the server. */
    private static void fill(int contentId, int n) throws Exception {
        String token = TestSupport.registerAndLogin().getToken();
        for (int i = 0; i < n; i++) {
            TestSupport.get("https://api.service.example/api/comments/create?content_type=9&content_id=" + contentId
                    + "&content=c" + i + "&token=" + token);
        }
    }

    /** Lays the list out scrolled to its "more" row, as a user's scroll does, which asks for the next page. */
    private static void scrollToEnd(ListView list) {
        // The last position is the "more" row, so a list with 20 comments and a footer selects
        // position 20.
        list.setSelection(list.getCount() - 1);
        // An explicit measure and layout at 480 by 800 pixels makes the list place its rows for
        // the new selection now.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static void rotate(ActivityController<?> controller, int orientation) {
        // The current configuration is copied, so only the orientation differs in what the
        // controller delivers.
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void liveTvPlaysWithItsProgrammesAndChat() throws Exception {
        // Posts 20 comments on content 101 from a newly registered member, who stays logged in.
        fill(101, 20);
        AdapterView<?> channels = videoList("电视直播");
        ActivityController<MediaPlayerActivity> controller = play(MediaPlayerActivity.class, tap(channels, 0));
        rebinds(channels, fragmentOf(channels), R.id.titleTextView);
        MediaPlayerActivity player = controller.get();
        // For MediaPlayerActivity, tab 0 is the programme schedule and tab 1 the chat.
        List<Fragment> tabs = ReflectionHelpers.getField(player, "_fragmentList");

        // 节目单: the programme on air carries the marker, the others don't
        ListView programmes = listOf(tabs.get(0));
        waitFor(() -> programmes.getAdapter().getCount() > 0);
        List<ProgramBean> schedule = ReflectionHelpers.getField(tabs.get(0), "_dataList");
        for (int i = 0; i < schedule.size(); i++) {
            View row = programmes.getAdapter().getView(i, null, programmes);
            assertEquals(schedule.get(i).getTitle(), ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
            // A row that is not on air hides its marker with INVISIBLE, not GONE.
            assertEquals(schedule.get(i).isLive() ? View.VISIBLE : View.INVISIBLE,
                    row.findViewById(R.id.liveImgView).getVisibility());
        }
        rebinds(programmes, tabs.get(0), R.id.titleTextView);

        // full screen and back
        View video = player.findViewById(R.id.videoPlayer);
        player.findViewById(R.id.fullscreenButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The view found before rotating is still checked afterwards, which holds only if the
        // activity handles the change itself rather than being re-created.
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(R.id.fullscreenContainer, ((ViewGroup) video.getParent()).getId());
        player.findViewById(R.id.fullscreenButton).performClick();
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(R.id.videoPlayerContainer, ((ViewGroup) video.getParent()).getId());
        assertEquals(View.GONE, player.findViewById(R.id.fullscreenContainer).getVisibility());
        // a change that keeps portrait (a split screen) leaves the player where it is
        Configuration split = new Configuration(player.getResources().getConfiguration());
        // Halving the height gives a new configuration whose orientation is still portrait.
        split.screenHeightDp /= 2;
        controller.configurationChange(split);
        assertEquals(R.id.videoPlayerContainer, ((ViewGroup) video.getParent()).getId());

        // 边看边聊: the channel's chat, 20 a page; the short list shows its "more" row, which brings the rest
        ListView chat = listOf(tabs.get(1));
        waitFor(() -> rows(chat) > 20);
        // The row just after the data rows is the list's end row; asking for position rows(chat)
        // returns it.
        assertEquals("没有更多了", ((TextView) chat.getAdapter().getView(rows(chat), null, chat)).getText().toString());

        // a guest is sent to login
        GlobeConfig.logout();
        // post clicks the comment bar, types and submits while nobody is logged in.
        post(player, "好节目");
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        TestSupport.registerAndLogin();
        // The input still holds the text typed as a guest, so submitting again after login sends
        // it without typing it again.
        player.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> player.findViewById(R.id.inputbar).getVisibility() == View.GONE);
        // The newest comment is shown first, at position 0.
        View first = chat.getAdapter().getView(0, null, chat);
        assertEquals("好节目", ((TextView) first.findViewById(R.id.contentTextView)).getText().toString());
        // The screen is destroyed so its player is released before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aColumnListsItsProgrammesAndOpensOne() throws Exception {
        AdapterView<?> columns = videoList("栏目点播");
        Intent column = tap(columns, 0);
        // The intent is taken before rebinds reorders the data, so it still belongs to the row
        // that was tapped.
        rebinds(columns, fragmentOf(columns), R.id.titleTextView);
        // the list's view made again lists each column once
        Fragment vod = fragmentOf(columns);
        int count = columns.getAdapter().getCount();
        remakeView(vod);
        // The re-made view may reload its data, so the count is taken only after refreshing has
        // stopped.
        waitFor(() -> !((SwipeRefreshLayout) vod.getView().findViewById(R.id.refreshLayout)).isRefreshing());
        // An unchanged count shows that rebuilding the view did not append the columns a second
        // time.
        assertEquals(count, listOf(vod).getAdapter().getCount());
        VodDetailListActivity programmes = Robolectric.buildActivity(VodDetailListActivity.class, column).setup().get();
        // The column's title travels in the intent's "title" extra and becomes the new screen's
        // title.
        assertEquals(column.getStringExtra("title"), ((TextView) programmes.findViewById(R.id.title_center_txt)).getText().toString());
        ListView list = (ListView) programmes.findViewById(R.id.listView);
        waitFor(() -> rows(list) > 0);
        // All of this column's programmes fit in one page, so the end row already reads 没有更多了.
        assertEquals("没有更多了", ((TextView) list.getAdapter().getView(rows(list), null, list)).getText().toString());

        list.performItemClick(null, 0, 0);
        Bundle detail = shadowOf(programmes).getNextStartedActivity().getBundleExtra("data");
        // The started screen gets a Bundle under "data" whose url is the column content page for
        // the tapped programme's id.
        assertTrue(detail.getString("url").startsWith("http://media.example/api/ms_lm_content_page.php?id="));
        rebinds(list, programmes, R.id.titleTextView);
    }

    @Test
    public void aVideoListMadeAgainListsEachVideoOnce() throws Exception {
        // The fragment is hosted in a plain FragmentActivity at android.R.id.content, with no
        // VideoActivity around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoChildFragment videos = new VideoChildFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> listOf(videos).getAdapter().getCount() > 0);
        int count = listOf(videos).getAdapter().getCount();
        remakeView(videos);
        // Work started by the re-made view is let finish before counting.
        TestSupport.settle();
        assertEquals(count, listOf(videos).getAdapter().getCount());
    }

    @Test
    public void aScenicCameraPlaysWithItsChatAndAddressToTheRoute() throws Exception {
        AdapterView<?> cameras = videoList("实景直播");
        Intent camera = tap(cameras, 0);
        rebinds(cameras, fragmentOf(cameras), R.id.myTextView_title);
        // 21 comments are one more than a page of 20, so the chat needs a second page to show them
        // all.
        fill(camera.getIntExtra("id", 0), 21);
        ShiJingMediaPlayerActivity player = play(ShiJingMediaPlayerActivity.class, camera).get();
        List<Fragment> tabs = ReflectionHelpers.getField(player, "_fragmentList");
        // For ShiJingMediaPlayerActivity, tab 0 is the chat.
        ListView chat = listOf(tabs.get(0));
        waitFor(() -> rows(chat) > 0);
        // the chat pages 20 at a time: scrolled to its end, it brings the next page
        scrollToEnd(chat);
        waitFor(() -> rows(chat) > 20);

        // Position 0 of the adapter the list holds is the row showing the camera's address, which
        // is the intent's "position" extra.
        View address = chat.getAdapter().getView(0, null, chat);
        assertEquals(camera.getStringExtra("position"),
                ((TextView) address.findViewById(R.id.myTextView_dizhi)).getText().toString());
        address.findViewById(R.id.myRl_dingwei).performClick();
        Intent route = shadowOf(player).getNextStartedActivity();
        RoutePlanningActivity routes = Robolectric.buildActivity(RoutePlanningActivity.class, route).setup().get();
        // The route's destination text ends with the camera's address.
        assertTrue(((TextView) routes.findViewById(R.id.route_to)).getText().toString().endsWith(camera.getStringExtra("position")));
        routes.findViewById(R.id.route_go).performClick();
        // Robolectric has no Baidu Map app installed, so starting the route gives this toast.
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCommentListPagesAndPosts() throws Exception {
        // The nanoTime remainder lies between -998 and 998, so the id falls between 8002 and 9998
        // and differs from run to run, keeping earlier runs' comments out of this list.
        int content = 9000 + (int) (System.nanoTime() % 999);
        // fill posts c0 to c20, 21 comments in all.
        fill(content, 21);
        Bundle extras = new Bundle();
        extras.putInt("content_id", content);
        extras.putString("content_type", "9");
        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtras(extras)).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.listView);
        waitFor(() -> rows(list) >= 20);
        // The newest comment comes first, so c20 is at position 0 of the first page of 20.
        assertEquals("c20", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.contentTextView)).getText().toString());
        scrollToEnd(list);
        // Scrolling to the end brings the second page: 20 plus 1 make 21.
        waitFor(() -> rows(list) == 21);
        // Position 21 is just past the 21 data rows: the end row.
        assertEquals("没有更多了", ((TextView) list.getAdapter().getView(21, null, list)).getText().toString());

        post(comments, "说得好");
        waitForToast("评论成功");
        // The posted comment joins the list without a reload, making 22.
        assertEquals(22, rows(list));
    }

    @Test
    public void aVideoPlaysPausesResizesAndListsProgrammesAndComments() throws Exception {
        String url = "http://media.example/files/clip.wav";
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", "马山新闻");
        // id 101 is the content whose comments the comment tab lists.
        data.putInt("id", 101);
        ActivityController<VideoSurfaceViewActivity> controller = Robolectric.buildActivity(VideoSurfaceViewActivity.class,
                new Intent().putExtra("data", data)).setup();
        VideoSurfaceViewActivity screen = controller.get();
        // Registered after setup but before the surface exists, so it is in place when the
        // screen's player gets its source. The zero delay means it prepares at once, and the key
        // is built from a context and a Uri, matching a player given the URL as a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.surfaceView);
        // The SurfaceView's holder is Robolectric's fake, so surfaceCreated is called by hand to
        // let the screen start its player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // This screen keeps its player in mediaPlayer, without the underscore the other player
        // screens use.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
        waitFor(player::isPlaying);
        screen.findViewById(R.id.button_play).performClick();
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.button_play).performClick();
        assertTrue(player.isPlaying());
        // played to its end, it plays again from the play button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.button_play).performClick();
        assertTrue(player.isPlaying());
        screen.findViewById(R.id.button_videoSize).performClick();
        // The size button toggles between landscape and portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        screen.findViewById(R.id.button_videoSize).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        // Tab 0 lists programmes and tab 1 comments, the second with its own input field and send
        // button.
        List<Fragment> tabs = ReflectionHelpers.getField(screen, "fragmentList");
        ListView programmes = listOf(tabs.get(0));
        waitFor(() -> programmes.getAdapter().getCount() > 0);
        ListView comments = listOf(tabs.get(1));
        waitFor(() -> comments.getAdapter().getCount() > 0);
        TestSupport.registerAndLogin();
        ((EditText) tabs.get(1).getView().findViewById(R.id.editText)).setText("画面清楚 & 流畅");
        tabs.get(1).getView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> "画面清楚 & 流畅".equals(((CommentBean) comments.getAdapter().getItem(0)).getContent()));

        // away (the surface goes) and back: the player made on resume gives way to the surface's
        controller.pause().stop();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(surface.getHolder());
        }
        controller.restart().resume();
        // Read before the surface returns: this is the player made on resume.
        MediaPlayer resumed = ReflectionHelpers.getField(screen, "mediaPlayer");
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // END means the resume player was released once the surface's own player replaced it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(resumed).getState());
        // The field is read again to get the surface's player.
        MediaPlayer again = ReflectionHelpers.getField(screen, "mediaPlayer");
        waitFor(again::isPlaying);
        // Destroying the screen releases its player before the next test.
        controller.pause().stop().destroy();
    }
}
