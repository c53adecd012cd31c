/*
 * Drives the app's content list screens in Robolectric: the news tabs, four single-list screens,
 * search, the town pages, the photo albums and the two-grid screen. Each test builds an activity
 * and waits until its list reaches the row count the server started in setUp returns. It then taps
 * a row or control and checks the intent the screen starts next. The shared helpers find the list
 * to watch, check a row's hand-off to DetailNewsActivity, and load a second page without asking
 * for it twice.
 */
package cn.valrolio.zms.module.home.activity;

import static cn.valrolio.zms.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.TestSupport;
import cn.valrolio.zms.base.activity.new_activity.ChiZMSActivity;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.bean.ImageBean;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.fragment.NewsFragment;
import cn.valrolio.zms.module.pub.activity.PhotoViewActivity;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Before
    public void setUp() {
        // Starts the server before each test, so every screen built in a test loads from it.
        TestSupport.startServer();
    }

    private static ListView list(View root) {
        // The cast expects the view under root to hold a ListView with id listView; findViewById
        // gives null when there is none.
        return (ListView) root.findViewById(R.id.listView);
    }

    private static Fragment tab(Activity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        // Reads the fragment through the activity's ViewPager adapter, so the screen must be set
        // up and its adapter must be a TypeIndicatorPagerAdapter, or the cast fails.
        return ((TypeIndicatorPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Taps the row and returns the detail screen's bundle. */
    private static NewsBean opensDetail(Activity screen, ListView list, int row) {
        NewsBean item = (NewsBean) list.getItemAtPosition(row);
        shadowOf(list).performItemClick(row);
        // getNextStartedActivity takes the intent off Robolectric's queue, so a later call sees
        // the next start; a click that starts nothing gives null and the next line throws.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailNewsActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen's arguments travel as a Bundle under "data", with the row id as an int
        // under "id".
        assertEquals(item.getId(), next.getBundleExtra("data").getInt("id"));
        return item;
    }

    /** The next page, by the footer unless the list already loads it by itself at the bottom. */
    static void nextPage(ListView rows, final PullToRefreshView refresh, PullToRefreshView.OnFooterRefreshListener screen,
                         final int total) throws Exception {
        // Waits out a footer load that is already running, so the count below is read once it is
        // done.
        waitFor(() -> !refresh.isFoot());
        // Example: with total 12 and 10 rows shown, the footer refresh is asked for; if the list
        // already showed 12, the step is skipped.
        if (rows.getCount() < total) {
            screen.onFooterRefresh(refresh);
        }
        // Waits for exactly total rows, so a page appended twice (say 14 instead of 12) never
        // satisfies it.
        waitFor(() -> rows.getCount() == total);
    }

    @Test
    public void newsTabsPageReloadAndOpenTheDetail() throws Exception {
        XinWZXActivity screen = Robolectric.buildActivity(XinWZXActivity.class).setup().get();
        NewsFragment first = (NewsFragment) tab(screen, 0);
        final ListView news = list(first.getView());
        PullToRefreshView refresh = (PullToRefreshView) first.getView().findViewById(R.id.refresh_layout);
        waitFor(() -> news.getCount() == 10);
        nextPage(news, refresh, first, 12);
        // A footer refresh when all 12 rows are in finds no more; the list must turn off auto
        // refresh and keep its 12.
        first.onFooterRefresh(refresh);
        waitFor(() -> !refresh.isCanAutoRefresh());
        assertEquals(12, news.getCount());
        // A header refresh starts over from page one: the count falls back to 10 and auto refresh
        // is enabled again.
        first.onHeaderRefresh(refresh);
        waitFor(() -> news.getCount() == 10 && refresh.isCanAutoRefresh());

        final ListView national = list(tab(screen, 1).getView());
        waitFor(() -> national.getCount() == 3);
        opensDetail(screen, news, 0);
    }

    @Test
    public void eachListScreenOpensItsFirstPageAndARow() throws Exception {
        // Each of these screens is expected to show 3 rows and to open the third one, row 2, as a
        // detail.
        Class<?>[] screens = {ZhengWuActivity.class, ChaGongLuActivity.class, LukuangActivity.class, MinSuActivity.class};
        for (Class<?> type : screens) {
            Activity screen = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            // These screens keep the list in the activity layout, so it is looked up from the
            // decor view, not a fragment.
            final ListView rows = list(screen.getWindow().getDecorView());
            waitFor(() -> rows.getCount() == 3);
            opensDetail(screen, rows, 2);
        }
    }

    @Test
    public void searchFindsByTitlePagesAndSaysWhenNothingMatches() throws Exception {
        final SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ListView rows = list(screen.getWindow().getDecorView());
        EditText text = (EditText) screen.findViewById(R.id.searchText);
        shadowOf(screen).setCurrentFocus(text);
        text.setText("镇");
        // The search is started by the editor's IME_ACTION_SEARCH, as the keyboard's search key
        // would.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows.getCount() == 10);
        // 14 titles match: a first page of 10, then 4 more from the next page.
        nextPage(rows, (PullToRefreshView) screen.findViewById(R.id.refresh_layout), screen, 14);
        for (int i = 0; i < 14; i++) {
            assertTrue(((NewsBean) rows.getItemAtPosition(i)).getTitle().contains("镇"));
        }
        opensDetail(screen, rows, 0);

        // A query that no title matches must end in the empty notice: the placeholder layout shown
        // and the list gone.
        text.setText("镇#没有这样的标题");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final TextView empty = (TextView) screen.findViewById(R.id.de_text);
        waitFor(() -> "暂无数据".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.default_relative).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void playInMaShanOpensEachTownAndShares() throws Exception {
        PlayInMaShanActivity screen = Robolectric.buildActivity(PlayInMaShanActivity.class).setup().get();
        screen.findViewById(R.id.img_jcz).performClick();
        Intent town = shadowOf(screen).getNextStartedActivity();
        // The first town image starts the town list with its category id as a String extra.
        assertEquals("49", town.getStringExtra("category_id"));
        screen.findViewById(R.id.title_center_txt2).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The town screen is built from the captured intent, so its title and rows come from
        // category 49.
        Town_Activity list = Robolectric.buildActivity(Town_Activity.class, town).setup().get();
        assertEquals("金钗镇", ((TextView) list.findViewById(R.id.title_center_txt)).getText().toString());
        final ListView rows = list(list.getWindow().getDecorView());
        waitFor(() -> rows.getCount() == 2);
        assertTrue(opensDetail(list, rows, 0).getTitle().startsWith("金钗"));
    }

    @Test
    public void photoTabsListAlbumsThatOpenTheViewer() throws Exception {
        PhotosActivity screen = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        final ListView albums = list(tab(screen, 1).getView());
        waitFor(() -> albums.getCount() == 3);
        NewsBean album = (NewsBean) albums.getItemAtPosition(0);
        shadowOf(albums).performItemClick(0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the album's images as a serializable List under "data", one entry per
        // image.
        assertEquals(album.getImages().size(), ((List<ImageBean>) viewer.getSerializableExtra("data")).size());
    }

    @Test
    public void chiZMSShowsTwoGridsAndExpandsTheFirst() throws Exception {
        ChiZMSActivity screen = Robolectric.buildActivity(ChiZMSActivity.class).setup().get();
        final GridView top = (GridView) screen.findViewById(R.id.myGridView_header);
        final GridView shops = (GridView) screen.findViewById(R.id.myGridView_footer);
        waitFor(() -> top.getAdapter().getCount() == 4 && shops.getAdapter().getCount() == 3);

        View more = screen.findViewById(R.id.textView);
        // Tapping the more text switches its background to the fx drawable while the header grid
        // keeps its 4 items.
        more.performClick();
        assertEquals(R.drawable.fx, shadowOf(more.getBackground()).getCreatedFromResId());
        assertEquals(4, top.getAdapter().getCount());

        int linked = 0;
        // Walks the shops until one has a non-null link, so the check does not depend on which row
        // the server links.
        while (((NewsBean) shops.getItemAtPosition(linked)).getLink() == null) {
            linked++;
        }
        shadowOf(shops).performItemClick(linked);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        // The web view gets the link under WEBVIEW_PARAM_KEY_CONTENT; the pattern needs it to end
        // in shopId= followed by two digits starting with 1, for example shopId=12.
        assertTrue(shop.getStringExtra(WebViewActivity.WEBVIEW_PARAM_KEY_CONTENT).matches(".*shopId=1\\d"));

        // a shop sent without a link opens its detail
        ((NewsBean) shops.getItemAtPosition(2)).setLink(null);
        shadowOf(shops).performItemClick(2);
        assertEquals(DetailNewsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
