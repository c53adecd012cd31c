/*
 * Drives FindFragment inside a bare FragmentActivity and checks its grid. Each test builds the
 * screen with showFind, which also stores the host controller that the assertions and the restart
 * use. The first test clicks every position and compares each started Intent with the expected
 * screen and its extras, and for one entry it checks the WebViewActivity1 page that opens. The
 * second test long-presses and drags an entry with synthetic touches, then destroys and rebuilds
 * the host to see whether the new order survives.
 */
package cn.valrolio.zms.module.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.module.home.activity.SearchBanActivity;
import cn.valrolio.zms.module.pub.activity.WebViewActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** 发现: the grid of 19 entries, each opening its screen, in an order that dragging changes for good. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /**
     * Set by each showFind call, so after a restart it points at the new host.
     */
    private ActivityController<FragmentActivity> host;

    private GridView showFind() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commit();
        // Running the pending transaction and idling the main looper make the fragment's views
        // exist before findViewById runs.
        host.get().getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) host.get().findViewById(R.id.dragGridView);
        // A fixed 480 by 800 measure and layout give the grid laid-out children, whose bounds
        // touch needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static String text(GridView grid, int position) {
        // Builds a fresh item view from the adapter, so the label follows the adapter's current
        // order rather than what is on screen.
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.item_text)).getText().toString();
    }

    private static void touch(GridView grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        // Touches the centre of the given child; a child's bounds are in the grid's own
        // coordinates, which is what the grid's dispatchTouchEvent takes.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                (at.getLeft() + at.getRight()) / 2f, (at.getTop() + at.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // The location is stored before the fragment is built; the 住在马山 entry's URL must then
        // carry these coordinates.
        DataModule.getInstance().saveLocation("南宁市", "", 23.75, 108.25);
        GridView grid = showFind();
        assertEquals("发现", ((TextView) host.get().findViewById(R.id.title_center_txt)).getText().toString());
        String[] screens = {"ZhengWuActivity", "WebViewActivity1", "HearPeopleActivity", "XinWZXActivity",
                "MinSuActivity", "ChiZMSActivity", "PlayInMaShanActivity", "WebViewActivity", "GoMaSActivity",
                "WebViewActivity", "WebViewActivity", "WebViewActivity", "WebViewActivity", "WebViewActivity",
                "WebViewActivity", "WebViewActivity", "VideoActivity", "VideoActivity", "VideoActivity"};
        // The names list positions 0 to 18 in order, and the count check stops an extra or missing
        // entry from passing.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, 0);
            Intent next = shadowOf(host.get()).getNextStartedActivity();
            // The regex strips everything up to the last dot, so a short name such as
            // .module.video.activity.VideoActivity becomes VideoActivity.
            assertEquals(screens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // A null from resolveActivity would mean the manifest does not declare that screen.
            assertNotNull(screens[i], host.get().getPackageManager().resolveActivity(next, 0));
            if (text(grid, i).equals("住在马山")) {
                assertTrue(next.getStringExtra("content").contains("longitude=108.25&latitude=23.75&"));
            }
            if (screens[i].equals("VideoActivity")) {
                // Video entries pass their own grid label as the TAG extra.
                assertEquals(text(grid, i), next.getStringExtra("TAG"));
            }
            if (screens[i].equals("WebViewActivity1")) {
                // 掌上办事: its page, its title and 办件查询 on the right, which opens SearchBanActivity
                Activity page = Robolectric.buildActivity(WebViewActivity1.class, next).setup().get();
                assertEquals("掌上办事", ((TextView) page.findViewById(R.id.title_center_txt)).getText().toString());
                assertEquals("http://msx.nanning.gov.cn/9_0/9_0_4/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
                Button right = page.findViewById(R.id.btn_right);
                assertEquals(View.VISIBLE, right.getVisibility());
                assertEquals("办件查询", right.getText().toString());
                right.performClick();
                assertEquals(SearchBanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void aDraggedOrderIsKeptAfterARestart() {
        GridView grid = showFind();
        assertEquals("政务信息", text(grid, 0));
        // long press the first entry, drag it onto the sixth, let go
        touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        // Advancing the main looper past the long-press timeout lets the long press start the drag
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(5));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(5));
        // Moving position 0 to 5 shifts positions 1 to 5 up by one, so the former second entry now
        // leads and the dragged entry sits at 5.
        assertEquals("掌上办事", text(grid, 0));
        assertEquals("政务信息", text(grid, 5));

        // Tearing the host down and building a new one shows that the order outlives the fragment
        // and activity instances, with no entry lost or doubled.
        host.pause().stop().destroy();
        grid = showFind();
        assertEquals("政务信息", text(grid, 5));
        assertEquals(19, grid.getAdapter().getCount());
    }
}
