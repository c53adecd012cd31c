/*
 * Opens each DialogUtil dialog or picker on a plain activity and drives it the way a user would,
 * through button clicks, list item clicks, text entry and finger drags on the wheels. Callbacks
 * append to calls or results, and the tests compare those lists. Popup pickers are found as the
 * application's latest popup window, so each test reads the popup right after opening it.
 */
package cn.valrolio.zms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.common.enums.ChooseType;
import cn.valrolio.zms.common.view.wheelview.WheelView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dialogs and pickers give back what the user chose. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	private Activity activity;
	/**
	 * Collects each callback's Bundle in order, so the second picker in one test reads index 1.
	 */
	private final List<Bundle> results = new ArrayList<Bundle>();
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void idle() {
		// Runs the work posted to the main looper, such as showing a dialog and handling a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/**
	 * Records "ok" or "cancel" into calls, so the order of answers across dialogs can be checked
	 * as one string.
	 */
	private DialogUtil.ConfirmDialog confirm() {
		return new DialogUtil.ConfirmDialog() {
			@Override
			public void onOKClick(Bundle data) {
				calls.add("ok");
			}

			@Override
			public void onCancleClick() {
				calls.add("cancel");
			}
		};
	}

	@Test
	public void confirmDialogAnswersOkOrCancel() {
		Dialog dialog = DialogUtil.confirmDialog(activity, "退出登录", "确认退出吗？", "确认", "取消", confirm()).show();
		idle();
		assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.prompt_title)).getText().toString());
		// prompt_button1 is the OK button. Pressing it both calls onOKClick and dismisses the
		// dialog.
		click(dialog.getWindow().getDecorView(), R.id.prompt_button1);
		assertEquals("[ok]", calls.toString());
		assertFalse(dialog.isShowing());

		// The overload without a title falls back to the basic_notice string for the title.
		dialog = DialogUtil.confirmDialog(activity, "确认退出吗？", "确认", "取消", confirm()).show();
		idle();
		assertEquals("an empty title is the notice", activity.getString(R.string.basic_notice),
				((TextView) dialog.findViewById(R.id.prompt_title)).getText().toString());
		click(dialog.getWindow().getDecorView(), R.id.prompt_button2);
		assertEquals("[ok, cancel]", calls.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listDialogGivesTheTappedIndex() {
		DialogUtil.createListDialog(activity, new String[] { "相册", "拍照" }, new DialogUtil.ListDialogCallback() {
			@Override
			public void onItemClick(int i) {
				calls.add("item " + i);
			}
		}).show();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.prompt_list);
		assertEquals(2, list.getCount());
		// Tapping index 1 passes 1 to the callback and closes the dialog.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertEquals("[item 1]", calls.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void inputDialogSendsTheTextButNotAnEmptyOne() {
		DialogUtil.EditextDialog(activity, data -> results.add(data), 1);
		idle();
		PopupWindow popup = popup();
		View view = popup.getContentView();
		// With the text field still empty, send shows a toast and leaves the popup open without
		// calling back.
		click(view, R.id.btn_send);
		assertTrue("empty text keeps it open", popup.isShowing());
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		((EditText) view.findViewById(R.id.et_content)).setText("写得好");
		click(view, R.id.btn_send);
		assertEquals("写得好", results.get(0).getString("content"));
		assertFalse(popup.isShowing());
	}

	/** Drags a wheel up by the given number of rows, as a finger would. */
	private void drag(WheelView wheel, int rows) {
		long t = SystemClock.uptimeMillis();
		// One seventh of the wheel height is used as one row's height. For example, a 350 px wheel
		// gives 50 px per row, so dragging two rows moves the finger from y 200 to y 100.
		float step = (wheel.getHeight() / 7f) * rows;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 200 - step, 0));
		idle();
	}

	@Test
	public void datePickerGivesTheDraggedDateAndKeepsTheDayInTheMonth() {
		// Starts at 29 February 2020 with type 7, which comes back unchanged in the result.
		// Dragging the year one row gives 2021; February 2021 has no 29th, so the day is clamped
		// to 28.
		DialogUtil.showDateDialog(activity, 0, "取消", "确定", data -> results.add(data), 2020, 2, 29, 7);
		idle();
		View view = popup().getContentView();
		drag((WheelView) view.findViewById(R.id.wheel_year), 1);
		click(view, R.id.dialog_btn_ensure);
		Bundle date = results.get(0);
		assertEquals(7, date.getInt("type"));
		assertEquals(2021, date.getInt("year"));
		assertEquals(2, date.getInt("month"));
		assertEquals("February 2021 has 28 days", 28, date.getInt("day"));
	}

	@Test
	public void heightAndTimePickersGiveTheChosenValues() {
		// Starts at 170, so dragging two rows forward gives 172. The type comes back as the
		// ChooseType ordinal.
		DialogUtil.showYearHWDialog(activity, 0, "取消", "确定", data -> results.add(data), 170, "%d", ChooseType.TYPE_HEIGHT);
		idle();
		View view = popup().getContentView();
		drag((WheelView) view.findViewById(R.id.wheel_year), 2);
		click(view, R.id.dialog_btn_ensure);
		assertEquals(172, results.get(0).getInt("value"));
		assertEquals(ChooseType.TYPE_HEIGHT.ordinal(), results.get(0).getInt("type"));

		DialogUtil.creatTimeDialog(activity, 0, "取消", "确定", data -> results.add(data));
		idle();
		view = popup().getContentView();
		((WheelView) view.findViewById(R.id.wheel_hour)).setCurrentItem(8);
		((WheelView) view.findViewById(R.id.wheel_min)).setCurrentItem(30);
		// The hour and minute wheels are set directly, and positions 8 and 30 come back as hour 8
		// and minute 30.
		click(view, R.id.dialog_btn_ensure);
		assertEquals(8, results.get(1).getInt("hour"));
		assertEquals(30, results.get(1).getInt("minute"));
	}

	@Test
	public void districtPickerShowsTheNamesAndFollowsTheChosenProvinceAndCity() throws Exception {
		String districts = "[{id:1,name:'广西',citys:[{id:11,name:'南宁',areas:[{id:111,name:'马山县'}]}]},"
				+ "{id:2,name:'广东',citys:[{id:21,name:'广州',areas:[{id:211,name:'天河区'}]},"
				+ "{id:22,name:'深圳',areas:[{id:221,name:'南山区'},{id:222,name:'福田区'}]}]}]";
		// The district picker reads districts.dic from the app's files directory, so the file must
		// be written before the picker opens. The text uses unquoted keys and single quotes.
		Files.write(new File(activity.getFilesDir(), "districts.dic").toPath(), districts.getBytes(StandardCharsets.UTF_8));
		DialogUtil.showSystemDistrictialog(activity, 0, "取消", "确定", data -> results.add(data), 1);
		idle();
		View view = popup().getContentView();
		// Index 1 at each level picks 广东, then its second city 深圳, then that city's second area
		// 福田区, whose id is 222. This shows that each wheel is refilled from the row chosen on the
		// wheel above it.
		drag((WheelView) view.findViewById(R.id.wheel_province), 1);
		drag((WheelView) view.findViewById(R.id.wheel_city), 1);
		drag((WheelView) view.findViewById(R.id.wheel_district), 1);
		click(view, R.id.dialog_btn_ensure);
		Bundle place = results.get(0);
		assertEquals("广东 深圳 福田区", place.getString("provinceName") + " " + place.getString("cityName") + " " + place.getString("name"));
		assertEquals(222, place.getInt("districtId"));
	}
}
