/*
 * Wraps a ListView in PullToRefreshView and records the header, footer and bottom callbacks in
 * calls. Each case is driven by list selection, synthetic touch drags and time-advancing idles. It
 * also checks that the shared loading overlay keeps a spinner running per activity, and that
 * DiscView rotates about its image's centre.
 */
package cn.valrolio.zms.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.valrolio.zhms.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The list screens' only first load, paging at the bottom and the pull gestures; the loading
 * overlay and the disc.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {
	private final List<String> calls = new ArrayList<String>();
	private final List<String> items = new ArrayList<String>();
	private PullToRefreshView view;
	private ListView list;
	private ArrayAdapter<String> adapter;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshView(activity, null);
		list = new ListView(activity);
		view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.onFinishInflate(); // as the layout inflater does
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);
		list.setAdapter(adapter);
		view.setOnHeaderRefreshListener(v -> calls.add("header"));
		view.setOnFooterRefreshListener(v -> calls.add("footer"));
		activity.setContentView(view);
	}

	private void idle() {
		// Advances the looper clock by 50 ms, so work that the view posts with a delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Appends count items numbered from the current size, so page(30) after an empty list gives
	 * items 0 to 29.
	 */
	private void page(int count) {
		for (int i = 0; i < count; i++) {
			items.add("item " + items.size());
		}
		adapter.notifyDataSetChanged();
	}

	@Test
	public void loadsByItselfWhenEmptyThenPagesAtTheBottomUntilDone() {
		// While the list is empty, registering the bottom listener is enough for one idle to fire
		// a load by itself and put the view in the footer state.
		view.setOnScrollBottomListener(last -> calls.add("bottom"));
		idle();
		assertEquals("[bottom]", calls.toString());
		assertTrue(view.isFoot());

		page(30);
		view.onFooterRefreshComplete();
		idle();
		assertEquals("a full page at the top loads nothing more", 1, calls.size());

		// Selecting the last of the 30 rows scrolls to the bottom, which fires a second load.
		list.setSelection(29);
		idle();
		assertEquals("[bottom, bottom]", calls.toString());

		// an empty page: the screen stops auto loading
		view.onFooterRefreshComplete();
		// Turning off auto refresh and marking the view done together stop any further bottom
		// loads, even after scrolling away and back.
		view.setCanAutoRefresh(false);
		view.setDoneRefresh(" ");
		list.setSelection(0);
		idle();
		list.setSelection(29);
		idle();
		assertEquals(2, calls.size());
		assertFalse(view.isFoot());
	}

	private void drag(int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Four evenly spaced moves lie between down and up. For example, 100 to 600 moves through
		// 225, 350, 475 and 600.
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 100, toY, 0));
		idle();
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsUnlessDone() {
		page(3);
		idle();
		// A 40 px pull is below the refresh distance, while the 500 px pull further down starts a
		// header refresh.
		drag(100, 140);
		assertEquals("a short pull springs back", 0, calls.size());

		drag(100, 600);
		assertEquals("[header]", calls.toString());
		assertTrue(view.isHead());
		drag(100, 600);
		assertEquals("no second pull while refreshing", 1, calls.size());
		view.onHeaderRefreshComplete();
		assertFalse(view.isHead());

		// With only three rows, an upward drag of 400 px pulls the footer and asks for the next
		// page, until setDoneRefresh stops it.
		drag(400, 0);
		assertEquals("[header, footer]", calls.toString());
		assertTrue(view.isFoot());
		view.onFooterRefreshComplete();

		view.setDoneRefresh(" ");
		drag(400, 0);
		assertEquals(2, calls.size());
	}

	private static AnimationDrawable spinner(Activity activity) {
		// The spinner is looked up through the activity, so the overlay's R.id.img view lives in
		// that activity's view tree.
		return (AnimationDrawable) activity.findViewById(R.id.img).getBackground();
	}

	@Test
	public void loadingOverlayIsShownUntilDismissedAndEachActivitySpinsItsOwn() {
		// A single overlay instance is shared. Showing it for b and then a, and dismissing it for
		// a, must leave b's spinner running.
		DDoctorConnectDialog overlay = DDoctorConnectDialog.getInstanceDialog();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		overlay.showDialog(a);
		overlay.dismissDialog(a);
		assertFalse(overlay.isShow());
		overlay.showDialog(b);
		overlay.showDialog(a);
		assertTrue(overlay.isShow());
		assertTrue(spinner(a).isRunning());
		overlay.dismissDialog(a);
		assertTrue(spinner(b).isRunning());
		overlay.dismissDialog(b);
	}

	@Test
	public void discTurnsAboutTheMiddleOfItsImageBeforeItIsDrawn() {
		DiscView disc = new DiscView(view.getContext());
		disc.setImageDrawable(new BitmapDrawable(disc.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Rotates the image by -90 degrees. After layout, the image centre (50, 50 for a 100x100
		// bitmap) must map back onto itself, which holds only for a rotation about that centre.
		disc.setDegree(-90, false);
		disc.layout(0, 0, 100, 100);
		float half = disc.getDrawable().getIntrinsicWidth() / 2;
		float[] middle = { half, half };
		disc.getImageMatrix().mapPoints(middle);
		assertEquals(half, middle[0], 0.01);
		assertEquals(half, middle[1], 0.01);
	}
}
