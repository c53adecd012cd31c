/*
 * Builds the app's dialogs and pickers. The plain dialogs are a loading spinner, plus confirm and
 * list dialogs on PromptDialog.Builder. The pickers are PopupWindows: wheels for a number, date,
 * time or district, lists for a level or one choice, a multi-choice Dialog and a text input. Each
 * popup dims the activity through setAlpha while it is shown and restores full alpha from its
 * dismiss listener. On confirm, each picker packs its choice into a Bundle for
 * OnClickCallBackListener.onClickCallBack. Most pickers add a "type" value so one listener can
 * tell requests apart. The static fields are shared state: the number picker rewrites startValue,
 * maxValue and curValue on each call, and the district picker's wheel listeners share
 * currentProvince.
 */
package cn.valrolio.zms.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.DiscomfirtMultiListAdapter;
import cn.valrolio.zms.base.adapter.MultiChoiceHolder;
import cn.valrolio.zms.base.adapter.SingleAdapter;
import cn.valrolio.zms.base.adapter.SingleSelectionAdapter;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.base.interfaces.OnClickCallBackListener;
import cn.valrolio.zms.common.bean.DistrictBean;
import cn.valrolio.zms.common.bean.HospitalBean;
import cn.valrolio.zms.common.bean.IllnessBean;
import cn.valrolio.zms.common.bean.LevelBean;
import cn.valrolio.zms.common.bean.SingleSelectionBean;
import cn.valrolio.zms.common.bean.TroubleitemBean;
import cn.valrolio.zms.common.enums.ChooseType;
import cn.valrolio.zms.common.pub.AppUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.pub.TimeUtil;
import cn.valrolio.zms.common.view.PromptDialog;
import cn.valrolio.zms.common.view.ResLoader;
import cn.valrolio.zms.common.view.wheelview.NumericWheelAdapter;
import cn.valrolio.zms.common.view.wheelview.OnWheelChangedListener;
import cn.valrolio.zms.common.view.wheelview.OnWheelScrollListener;
import cn.valrolio.zms.common.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/***
 * 对话框
 */
@SuppressLint("InflateParams")
public class DialogUtil {
	/**
	 * Alpha applied to the activity window while a popup is open; every dismiss listener sets it
	 * back to 1.0F.
	 */
	private static final float WINDOW_ALPHA_DARK = 0.5F;
	/**
	 * Lowest number on the number picker's wheel; wheel item 0 stands for it, so a chosen value is
	 * item index plus startValue.
	 */
	private static int startValue = 0;//开始的数值
	/**
	 * Highest number (inclusive) given to the number picker's adapter.
	 */
	private static int maxValue = 0;//最大的数值
	/**
	 * Number the picker opens on; its wheel index is curValue - startValue, e.g. 160 - 50 = 110
	 * for height.
	 */
	private static int curValue = 0;//当前的数值
	/**
	 * The province the district picker shows; set when it opens and by its province wheel.
	 */
	private static int currentProvince = 0;

	/**
	 * 默认加载对话框
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Passes showMessage false, so this overload always hides the tip text; msg still becomes
		// the text of the gone view.
		return createLoadingDialog(context, msg, false);
	}

	/**
	 * 自定义对话框
	 * 
	 * @param context
	 * @param msg
	 * @param showMessage
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg,
			boolean showMessage) {

		// Inflated without a parent; only the inner dialog_view layout becomes the dialog's
		// content below.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		// 是否隐藏提示
		if (null == msg || msg.length() < 1 || !showMessage) {
			tipTextView.setVisibility(View.GONE);
		}

		// 获取AnimationDrawable对象
		AnimationDrawable ad = (AnimationDrawable) spaceshipImage
				.getBackground();
		// The image's background in loading_dialog must be an AnimationDrawable or the cast above
		// throws; starting it now means it is already running when the dialog shows.
		ad.start();

		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// Stopping the animation on every dismiss keeps the frame animation from running after the
		// dialog is gone.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ad.stop();
			}
		});

		// Back cannot close this dialog, so the caller must keep the returned Dialog and dismiss
		// it itself.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// Only the content is set here; the dialog is returned unshown and the caller calls
		// show().
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

		return loadingDialog;

	}

	/**
	 * 默认加载对话框
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context) {
		// Supplies a fixed message, but through the two-argument overload showMessage is false, so
		// it is never displayed.
		return createLoadingDialog(context, "\u6b63\u5728\u52a0\u8f7d");
	}

	/**
	 * 确认对话框
	 * 
	 * @param context
	 * @param content
	 *            提示内容
	 * @param txtOk
	 *            只有确认按钮的文字
	 * @param txtCancle
	 *            还有取消按钮的文字
	 * @param callBack
	 *            需要实现的回调
	 * @return
	 */
	public static PromptDialog.Builder confirmDialog(Context context,
			String content, String txtOk, String txtCancle,
			final ConfirmDialog callBack) {
		// Passing an empty title makes the full overload fall back to the basic_notice string.
		return confirmDialog(context, "", content, txtOk, txtCancle,
				callBack);
	}

	/**
	 * 确认对话框
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param content
	 *            提示内容
	 * @param txtOk
	 *            只有确认按钮的文字
	 * @param txtCancel
	 *            还有取消按钮的文字
	 * @param callBack
	 *            需要实现的回调
	 * @return
	 */
	public static PromptDialog.Builder confirmDialog(Context context,
			String title, String content, String txtOk, String txtCancel,
			final ConfirmDialog callBack) {
		final PromptDialog.Builder dialog = new PromptDialog.Builder(context);
		// Only an exactly empty title gets the default; a null title is passed to setTitle
		// unchanged.
		if ("".equals(title)) {
			dialog.setTitle(context.getResources().getString(
					R.string.basic_notice));
		} else {
			dialog.setTitle(title);
		}
		dialog.setViewStyle(2);
		dialog.setMessage(content);
		// OK dismisses first, then calls onOKClick with a null Bundle; callBack must be non-null
		// or the click throws a NullPointerException.
		dialog.setButton1(txtOk, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				callBack.onOKClick(null);
			}
		});
		// The second button exists only for non-null, non-empty cancel text, so a confirm with
		// only OK can be built by passing null or "".
		if (txtCancel != null && !"".equals(txtCancel)) {
			dialog.setButton2(txtCancel, new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					callBack.onCancleClick();
				}
			});
		}
		return dialog;
	}

	/**
	 * 创建列表对话框
	 * 
	 * @param context
	 * @param dataList
	 * @param callBack
	 * @return
	 */
	public static PromptDialog.Builder createListDialog(Context context,
			List<String> dataList, final ListDialogCallback callBack) {
		final PromptDialog.Builder dialog = new PromptDialog.Builder(context);
		dialog.setTitle("\u8bf7\u9009\u62e9");
		dialog.setViewStyle(4);
		dialog.setListTextGravity(Gravity.LEFT);
		dialog.setDataList(dataList);
		// A tapped item dismisses the dialog, then reports its index; unlike confirmDialog, a null
		// callback is tolerated here.
		dialog.setOnItemClickListener(new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				if (callBack != null)
					callBack.onItemClick(which);
			}
		});
		// Message is set empty so only the title and list show.
		dialog.setMessage("");
		// Button1 here is a cancel button that only dismisses; no callback reports the cancel.
		dialog.setButton1(
				ResLoader.String(context, R.string.basic_cancel),
				new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				});
		// Returned unshown; the caller shows it from the builder.
		return dialog;

	}

	/**
	 * 创建列表对话框
	 * 
	 * @param context
	 * @param stringList
	 * @param callBack
	 * @return
	 */
	public static PromptDialog.Builder createListDialog(Context context,
			String[] stringList, final ListDialogCallback callBack) {
		// Copies the array into a list for the List overload; a null array throws a
		// NullPointerException at stringList.length.
		List<String> dataList = new ArrayList<String>();
		for (int i = 0; i < stringList.length; i++) {
			dataList.add(stringList[i]);
		}
		return createListDialog(context, dataList, callBack);
	}

	/**
	 * 列表点击回调
	 * 
	 */
	public interface ListDialogCallback {
		/**
		 * Receives the item index that PromptDialog passes as which.
		 */
		public void onItemClick(int i);
	}

	/**
	 * 确认对话框回调
	 * 
	 */
	public interface ConfirmDialog {
		/**
		 * confirmDialog always passes null here.
		 */
		public void onOKClick(Bundle data);

		/**
		 * Called only when the cancel button was added, i.e. cancel text was non-empty.
		 */
		public void onCancleClick();
	}

	/**
	 * 根据字符串数组生成列表
	 * 
	 * @param arrays
	 * @return
	 */
	public static List<IllnessBean> generateData(String[] arrays) {
		// Each id is the array position, e.g. {"a", "b"} gives ids 0 and 1; showSingleChoiceDialog
		// later returns that id, so callers can index their array with it.
		List<IllnessBean> list = new ArrayList<IllnessBean>();
		for (int i = 0; i < arrays.length; i++) {
			IllnessBean illnessBean = new IllnessBean();
			illnessBean.setId(i);
			illnessBean.setName(arrays[i]);
			list.add(illnessBean);
		}
		return list;
	}

	/**
	 * 年 身高 体重对话框
	 * 
	 * @param context
	 * @param color
	 * @param left
	 * @param right
	 * @param onClickCallBackListener
	 * @param currentValue
	 * @param format
	 * @param chooseType
	 */
	public static void showYearHWDialog(final Activity context, int color, String left, String right,
										final OnClickCallBackListener onClickCallBackListener, int currentValue,
										final String format, final ChooseType chooseType) {

		// Shares the date/time layout; only the year wheel is made visible here and reused for
		// years, heights and weights.
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		// Sets the three shared fields before the adapter is built. TYPE_HEIGHT with currentValue
		// 0 gives range 50 to 280, start 160, index 110. Any other ChooseType leaves the fields as
		// the previous call set them.
		switch (chooseType) {
			case TYPE_YEAR:
				final int maxYear = TimeUtil.getInstance().getCurrentYear();
				int defaultYear = TimeUtil.getInstance().getCurrentYear();
				// A currentValue of 0 means no previous choice, so the current year is used.
				if (currentValue != 0) {
					defaultYear = currentValue;
				}
				curValue = defaultYear;
				// Years run from 1920 up to the current year.
				startValue = 1920;
				maxValue = maxYear;
				break;
			case TYPE_HEIGHT:
				curValue = currentValue == 0 ? 160 : currentValue;
				startValue = 50;
				maxValue = 280;
				break;
			case TYPE_WEIGHT:
				curValue = currentValue == 0 ? 60 : currentValue;
				startValue = 30;
				maxValue = 300;
				break;
		}

		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focus plus a background drawable lets the back key and touches outside dismiss the
		// popup, which then runs the listener that restores alpha.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// Shown before its wheels are set up; the setup below runs on the already visible popup.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setAlpha(context, WINDOW_ALPHA_DARK);//背景灰色
		// Registered after showAtLocation; dismissal can only happen through the UI or the
		// buttons, so alpha is restored on every path.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setAlpha(context, 1.0F);
			}

		});
		final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
		wheel_year.setVisibility(View.VISIBLE);
		// Each button is made visible only when its text is non-empty, so passing an empty right
		// text leaves no way to confirm.
		if (!TextUtils.isEmpty(left)) {
			Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			dialog_btn_cancel.setVisibility(View.VISIBLE);
			dialog_btn_cancel.setText(left);
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					popupWindow.dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(right)) {
			Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			dialog_btn_ensure.setVisibility(View.VISIBLE);
			dialog_btn_ensure.setText(right);
			dialog_btn_ensure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Read from startValue when pressed, not captured at open. E.g. for years 1920
					// to now, index 85 gives 2005. The type is chooseType.ordinal() and the number
					// goes under "value".
					int value = wheel_year.getCurrentItem() + startValue;
					Bundle data = new Bundle();
					data.putInt("type", chooseType.ordinal());
					data.putInt("value", value);
					onClickCallBackListener.onClickCallBack(data);
					popupWindow.dismiss();
				}
			});
		}

		// color is a color resource id resolved through getColor; 0 keeps the layout's own bar
		// background.
		if (color != 0) {
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.dialogBar);
			rl.setBackgroundColor(context.getResources().getColor(color));
		}

		// The adapter spans startValue to maxValue inclusive and renders each number with format.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, startValue, maxValue, format);

		wheel_year.setViewAdapter(numericWheelAdapter1);
		wheel_year.setCyclic(false);
		wheel_year.setVisibleItems(7);
		// Opens on curValue by turning it into an index, e.g. weight 60 with start 30 gives index
		// 30.
		wheel_year.setCurrentItem(curValue - startValue);
	}

	/**
	 * 当PopupWindow显示时设置透明度
	 *
	 * @param alpha 目标透明度值
	 */
	private static void setAlpha(Activity context, float alpha) {
		// Changing the attributes object alone has no effect; setAttributes must be called for the
		// window to apply the new alpha.
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		params.alpha = alpha;
		context.getWindow().setAttributes(params);
	}

	/**
	 * 通用单选
	 * 
	 */
	public static void showSingleChoiceDialog(final Activity context,
			final List<IllnessBean> list,
			final OnClickCallBackListener onClickCallBackListener, final int type,
			View parent, boolean showTop) {

		LayoutInflater inflater = LayoutInflater.from(context);
		// Lists the given IllnessBean items and reports the tapped item's id and name; there is no
		// confirm button.
		View view = inflater.inflate(R.layout.layout_singlechoice_dialog, null);
		int height = LayoutParams.WRAP_CONTENT;
		// Five or more items cap the popup at a third of the screen height so the list scrolls;
		// shorter lists wrap their content.
		if (list.size() >= 5) {
			height = AppUtil.getScreenHeight(context) / 3;
		}
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, height);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// With an anchor the popup drops down below it; without one it sits at the bottom of the
		// screen.
		if (parent != null) {
			popupWindow.showAsDropDown(parent, 0, 0);
		} else {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
		setAlpha(context, WINDOW_ALPHA_DARK);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setAlpha(context, 1.0F);
			}

		});
		// showTop shows a cancel button and hides ensure, since tapping an item already confirms.
		if (showTop) {
			Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			dialog_btn_cancel.setVisibility(View.VISIBLE);
			dialog_btn_cancel.setText(context.getResources().getString(
					R.string.basic_cancel));
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});

			Button dialog_btn_ensure = (Button) view
					.findViewById(R.id.dialog_btn_ensure);
			dialog_btn_ensure.setVisibility(View.GONE);
		}

		final ListView lv = (ListView) view.findViewById(R.id.single_lv);
		final SingleAdapter adapter = new SingleAdapter(context);
		adapter.setData(list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Subtracts header rows so the position indexes list; the id is the bean's id,
				// e.g. its array position when built by generateData.
				int dataIndex = position - lv.getHeaderViewsCount();
				Bundle data = new Bundle();
				data.putInt("type", type);
				data.putInt("id", list.get(dataIndex).getId());
				data.putString("name", list.get(dataIndex).getName());
				onClickCallBackListener.onClickCallBack(data);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 显示对话框
	 * 
	 * @param dialog
	 * @param view
	 */
	private static void showDialog(Dialog dialog, View view, int gravity,
								   boolean cancelable) {
		// Fixes gravity and full-width, wrap-height size on the window, sets the content, then
		// shows. cancelable controls both the back key and touches outside.
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable); // 点击屏幕外部是否可关闭
		dialog.show();
	}

	/**
	 * 年 月日对话框
	 * 
	 * @param context
	 * @param color
	 * @param left
	 * @param right
	 * @param onClickCallBackListener
	 * @param currentYear
	 * @param currentMonth
	 * @param currentDay
	 * @param type
	 */
	public static void showDateDialog(final Activity context, int color,
									  String left, String right,
									  final OnClickCallBackListener onClickCallBackListener,
									  int currentYear, int currentMonth, int currentDay, final int type) {

		// Year wheel spans 1920 to the current year, month 1 to 12, and the day wheel's length
		// follows the chosen year and month.
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
        int defaultYear = TimeUtil.getInstance().getCurrentYear();
        int defaultMonth = TimeUtil.getInstance().getCurrentMonth();
        int defaultDay = TimeUtil.getInstance().getCurrentDay();
        // Zero in any part means "not given" and falls back to today's value for that part.
        final int curYear = currentYear == 0 ? defaultYear : currentYear;
        final int curMonth = currentMonth == 0 ? defaultMonth : currentMonth;
        final int curDay = currentDay == 0 ? defaultDay : currentDay;

        final PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setAlpha(context, WINDOW_ALPHA_DARK);// 背景灰色

        popupWindow.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {

                setAlpha(context, 1.0F);
            }
        });
        final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        wheel_year.setVisibility(View.VISIBLE);
        final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
        wheel_mouth.setVisibility(View.VISIBLE);
        final WheelView wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        wheel_day.setVisibility(View.VISIBLE);

        // Runs after the year or month wheel stops scrolling, not while it moves, so the day list
        // changes once per settle.
        OnWheelScrollListener wheelscoll = new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                //设置日期动态刷新
                int n_year = wheel_year.getCurrentItem() + 1920;
                // The 1920 offset must match the year adapter's start below, or the wrong year's
                // day count would be used.
                int n_month = wheel_mouth.getCurrentItem() + 1;
                // Rebuilds the day wheel for the new year and month; the wheel keeps the day within
                // the new month (31 becomes 30 in April).
                initDay(context, wheel_day, n_year, n_month);
            }
        };
        if (!TextUtils.isEmpty(left)) {
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setText(left);
            dialog_btn_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    popupWindow.dismiss();
                }
            });
        }
        if (!TextUtils.isEmpty(right)) {

            Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
            dialog_btn_ensure.setVisibility(View.VISIBLE);
            dialog_btn_ensure.setText(right);
            dialog_btn_ensure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Values are indexes plus adapter starts, e.g. indexes 100, 1, 28 give
                    // 2020-02-29. All are sent together with the caller's type.
                    int year = wheel_year.getCurrentItem() + 1920;
                    int month = wheel_mouth.getCurrentItem() + 1;
                    int day = wheel_day.getCurrentItem() + 1;
                    Bundle data = new Bundle();
                    data.putInt("type", type);
                    data.putInt("year", year);
                    data.putInt("month", month);
                    data.putInt("day", day);
                    onClickCallBackListener.onClickCallBack(data);
                    popupWindow.dismiss();
                }
            });
        }

        if (color != 0) {
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.dialogBar);
            rl.setBackgroundColor(context.getResources().getColor(color));
        }

        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context,
                1920, TimeUtil.getInstance().getCurrentYear());
        // The label is appended to every year item of this wheel.
        numericWheelAdapter1.setLabel(" \u5e74");
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context,
                1, 12, "%02d");
        numericWheelAdapter2.setLabel(" \u6708");
        // The day adapter is filled for the starting year and month before the day index is set,
        // so curDay - 1 falls inside its range.
        initDay(context, wheel_day, curYear, curMonth);

        wheel_year.setViewAdapter(numericWheelAdapter1);
        wheel_year.setCyclic(false);
        wheel_mouth.setViewAdapter(numericWheelAdapter2);
        wheel_mouth.setCyclic(false);

        // The day wheel's adapter comes only from initDay, here and after each scroll.
        wheel_day.setCyclic(false);

        // Both wheels share one listener because either one changes the number of days.
        wheel_year.addScrollingListener(wheelscoll);
        wheel_mouth.addScrollingListener(wheelscoll);

        wheel_year.setVisibleItems(7);
        wheel_mouth.setVisibleItems(7);
        wheel_day.setVisibleItems(7);

        // E.g. 2024-03-15 sets the year, month and day items to 104, 2 and 14.
        wheel_year.setCurrentItem(curYear - 1920);
        wheel_mouth.setCurrentItem(curMonth - 1);
        wheel_day.setCurrentItem(curDay - 1);
	}
	/**
	 * Fills the day wheel with the days of the given month of the given year.
	 */
	private static void initDay(Context context, WheelView wheel_day, int year, int month) {

		// Rebuilds the whole adapter with range 1 to the month's length, e.g. 1 to 29 for 2024-02;
		// a fixed label is appended to each item.
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context, 1, getDay(
				year, month), "%02d");
		numericWheelAdapter3.setLabel("\u65e5");
		wheel_day.setViewAdapter(numericWheelAdapter3);
	}

	private static int getDay(int year, int month) {
		// Month lengths: seven months get 31, month 2 gets 29 or 28, and anything else, including
		// values outside 1 to 12, gets 30. Only year % 4 decides a leap year here, e.g. 2024 gives
		// 29 and 2023 gives 28.
		int day = 30;
		boolean leapYear = false;
		switch (year % 4) {
			case 0:
				leapYear = true;
				break;
			default:
				leapYear = false;
				break;
		}
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				day = leapYear ? 29 : 28;
				break;
			default:
				day = 30;
				break;
		}
		return day;
	}

	/**
	 * 时 分 对话框
	 * 
	 * @param color
	 * @param left
	 * @param right
	 * @param onClickCallBackListener
	 */
	public static void creatTimeDialog(final Activity context, int color, String left,
									   String right, final OnClickCallBackListener onClickCallBackListener) {

		// Hour and minute wheels use item index as the value itself, 0 to 23 and 0 to 59, so no
		// offset is added on confirm.
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);

		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setAlpha(context, WINDOW_ALPHA_DARK);// 背景灰色
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setAlpha(context, 1.0F);
			}
		});

		final WheelView wl_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		wl_hour.setVisibility(View.VISIBLE);

		final WheelView wl_min = (WheelView) view.findViewById(R.id.wheel_min);
		wl_min.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(left)) {
			Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			dialog_btn_cancel.setVisibility(View.VISIBLE);
			dialog_btn_cancel.setText(left);
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					popupWindow.dismiss();
				}
			});
		}

		if (!TextUtils.isEmpty(right)) {
			Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			dialog_btn_ensure.setVisibility(View.VISIBLE);
			dialog_btn_ensure.setText(right);
			dialog_btn_ensure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// This picker always reports type 0, since it takes no type parameter.
					Bundle data = new Bundle();
					data.putInt("type", 0);
					data.putInt("hour", wl_hour.getCurrentItem());
					data.putInt("minute", wl_min.getCurrentItem());
					onClickCallBackListener.onClickCallBack(data);
					popupWindow.dismiss();
				}
			});
		}

		if (color != 0) {
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.dialogBar);
			rl.setBackgroundColor(context.getResources().getColor(color));
		}

		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(context,
				0, 23, "%02d");
		numericWheelAdapter3.setLabel(" \u65f6");
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(context,
				0, 59, "%02d");
		numericWheelAdapter4.setLabel(" \u5206");

		wl_hour.setViewAdapter(numericWheelAdapter3);
		wl_hour.setCyclic(false);
		wl_min.setViewAdapter(numericWheelAdapter4);
		wl_min.setCyclic(false);
		// Opens on the current time; setting the index directly works because index equals hour or
		// minute.
		wl_hour.setCurrentItem(TimeUtil.getInstance().getCurrentHour());
		wl_min.setCurrentItem(TimeUtil.getInstance().getCurrentMinute());

		wl_hour.setVisibleItems(7);
		wl_min.setVisibleItems(7);

	}

	/**
	 * 年 月日 时 分 对话框
	 * 
	 * @param color
	 * @param left
	 * @param right
	 * @param onClickCallBackListener
	 */
	public static void showDateTimeDialog(final Activity context, int color, String left,
										  String right, final OnClickCallBackListener onClickCallBackListener,
										  final int type) {
		// Unlike showDateDialog, this picker always opens on the current date and time and takes
		// no starting values.
		View view = View.inflate(context, R.layout.layout_dialog_date_time, null);
		final int curYear = TimeUtil.getInstance().getCurrentYear();
		final int curMonth = TimeUtil.getInstance().getCurrentMonth();
		final int curDate = TimeUtil.getInstance().getCurrentDay();
		final int curhour = TimeUtil.getInstance().getCurrentHour();
		final int curmin = TimeUtil.getInstance().getCurrentMinute();
		// Same value as curYear, so the year wheel opens on its last item.
		final int maxYear = TimeUtil.getInstance().getCurrentYear();// 年份最大值为当前时间年份

		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setAlpha(context, WINDOW_ALPHA_DARK);// 背景灰色
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setAlpha(context, 1.0F);
			}

		});
		final WheelView wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
		wheel_year.setVisibility(View.VISIBLE);
		final WheelView wheel_mouth = (WheelView) view.findViewById(R.id.wheel_mouth);
		wheel_mouth.setVisibility(View.VISIBLE);
		final WheelView wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
		wheel_day.setVisibility(View.VISIBLE);

		final WheelView wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
		wheel_hour.setVisibility(View.VISIBLE);

		final WheelView wheel_min = (WheelView) view.findViewById(R.id.wheel_min);
		wheel_min.setVisibility(View.VISIBLE);
		OnWheelScrollListener wheelscoll = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				// 滑动开始时调用
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				//设置日期动态刷新
				int n_year = wheel_year.getCurrentItem() + 1920;
				// Same 1920 offset as the year adapter below, so the day count matches the shown
				// year.
				int n_month = wheel_mouth.getCurrentItem() + 1;
				initDay(context, wheel_day, n_year, n_month);

			}
		};
		// left and right must be non-null here, because equals is called on them directly; an
		// empty string hides the button.
		if (!left.equals("")) {
			Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			dialog_btn_cancel.setVisibility(View.VISIBLE);
			dialog_btn_cancel.setText(left);
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		}
		if (!right.equals("")) {
			Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			dialog_btn_ensure.setVisibility(View.VISIBLE);
			dialog_btn_ensure.setText(right);
			dialog_btn_ensure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Date parts come from index plus adapter start, time parts from the bare
					// index, e.g. indexes 105, 0, 0, 9, 30 give 2025-01-01 09:30.
					int year = wheel_year.getCurrentItem() + 1920;
					int month = wheel_mouth.getCurrentItem() + 1;
					int day = wheel_day.getCurrentItem() + 1;

					int hour = wheel_hour.getCurrentItem();
					int minute = wheel_min.getCurrentItem();
					Bundle data = new Bundle();
					data.putInt("type", type);
					data.putInt("year", year);
					data.putInt("month", month);
					data.putInt("day", day);
					data.putInt("hour", hour);
					data.putInt("minute", minute);
					onClickCallBackListener.onClickCallBack(data);
					popupWindow.dismiss();
				}
			});
		}
		if (color != 0) {
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.dialogBar);
			rl.setBackgroundColor(context.getResources().getColor(color));
		}

		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 1920, maxYear);
		numericWheelAdapter1.setLabel("\u5e74");
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(context, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("\u6708");
		// Day wheel is filled for the current month before its index is set to today below.
		initDay(context, wheel_day, curYear, curMonth);

		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(context, 0,
				23, "%02d");
		numericWheelAdapter4.setLabel("\u65f6");
		NumericWheelAdapter numericWheelAdapter5 = new NumericWheelAdapter(context, 0,
				59, "%02d");
		numericWheelAdapter5.setLabel("\u5206");

		wheel_year.setViewAdapter(numericWheelAdapter1);
		wheel_year.setCyclic(false);
		wheel_year.addScrollingListener(wheelscoll);// 监听这个事件
		wheel_mouth.setViewAdapter(numericWheelAdapter2);
		wheel_mouth.setCyclic(false);
		wheel_mouth.addScrollingListener(wheelscoll);// 监听这个事件
		wheel_day.setCyclic(false);
		wheel_hour.setViewAdapter(numericWheelAdapter4);
		wheel_hour.setCyclic(false);
		wheel_min.setViewAdapter(numericWheelAdapter5);
		wheel_min.setCyclic(false);

		wheel_year.setVisibleItems(7);
		wheel_mouth.setVisibleItems(7);
		wheel_day.setVisibleItems(7);

		wheel_hour.setVisibleItems(7);
		wheel_min.setVisibleItems(7);

		wheel_year.setCurrentItem(curYear - 1920);// 设置默认值
		wheel_mouth.setCurrentItem(curMonth - 1);
		wheel_day.setCurrentItem(curDate - 1);

		wheel_hour.setCurrentItem(curhour - 0);
		wheel_min.setCurrentItem(curmin - 0);
	}

	/**
	 * 不适选项
	 * 
	 */
	public static void showDiscomfirtMultiDialog(final Context context,
			List<TroubleitemBean> list, List<TroubleitemBean> chosed,
			final OnClickCallBackListener onClickCallBackListener,
			final int type) {

		// Uses a Dialog instead of a PopupWindow, so the activity window is not dimmed through
		// setAlpha here.
		final Dialog dialog = new Dialog(context, R.style.NoTitleDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_multichoice_dialog, null);
		TextView tv_title = (TextView) view
				.findViewById(R.id.multidialog_tv_title);
		ListView lv = (ListView) view.findViewById(R.id.multidialog_lv);
		Button btn_confirm = (Button) view
				.findViewById(R.id.bottom_btn_confirm);
		Button btn_cancel = (Button) view.findViewById(R.id.bottom_btn_cancel);

		tv_title.setText("\u4e0d\u9002\u9009\u9879");

		final DiscomfirtMultiListAdapter adapter = new DiscomfirtMultiListAdapter(
				context);
		// The chosen list is handed to the adapter along with all items, so earlier choices can
		// show as checked.
		adapter.setData(list, chosed);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// The row's tag must be the MultiChoiceHolder set by the adapter. Each tap flips
				// its checkbox, then records the state in isSelected and adds or deletes the item
				// in the SparseArray, all keyed by row position.
				MultiChoiceHolder holder = (MultiChoiceHolder) view.getTag();
				holder.cb.toggle();
				adapter.getIsSelected().put(position, holder.cb.isChecked());
				if (holder.cb.isChecked()) {
					adapter.getSelectedItemSparseArray().put(position,
							list.get(position));
				} else {
					adapter.getSelectedItemSparseArray().delete(position);
				}

			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs the adapter's selected text and selected items before they are sent.
				MyUtil.showLog("",
						"  " + adapter.getSelectedText() + " "
								+ adapter.getSelectedItemList().toString());
				// Sends the adapter's joined text under "data" and its selected items as a
				// Serializable under "list", with the caller's type.
				Bundle data = new Bundle();
				data.putInt("type", type);
				data.putString("data", adapter.getSelectedText());
				data.putSerializable("list",
						adapter.getSelectedItemList());
				onClickCallBackListener.onClickCallBack(data);
				dialog.dismiss();
			}
		});

		// Shown centered; back and touches outside both cancel it without calling the listener.
		showDialog(dialog, view, Gravity.CENTER, true);

	}

	/**
	 * 系统地区字典(选择省市区)
	 * 
	 * @param context
	 * @param color
	 * @param left
	 * @param right
	 * @param onClickCallBackListener
	 * @param type
	 */
	public static void showSystemDistrictialog(final Activity context, int color,
											   String left, String right,
											   final OnClickCallBackListener onClickCallBackListener,
											   final int type) {

		// Builds a three-wheel province, city and district picker from GlobeConfig's district
		// tree.
		View view = View.inflate(context, R.layout.layout_dialog_district, null);

		final List<DistrictBean> listProvince;
		try {
			// type 0 loads getDistrictForSelect and any other type loads getDistrict. A thrown
			// exception is logged and toasted, and the method returns before a popup exists, so
			// the window is never dimmed.
			if (type == 0) {
				listProvince = GlobeConfig.getDistrictForSelect();
			} else {
				listProvince = GlobeConfig.getDistrict();
			}

		} catch (Exception e) {
			MyUtil.showLog("\u9009\u62e9\u7cfb\u7edf\u5730\u533a\u8868\u51fa\u9519 " + e.getMessage());
			ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
			return;
		}

		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// Background drawable plus focus lets outside touches and back close the popup, which
		// restores alpha.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		setAlpha(context, WINDOW_ALPHA_DARK);// 背景灰色
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setAlpha(context, 1.0F);
			}
		});

		final WheelView wheel_province = (WheelView) view.findViewById(R.id.wheel_province);
		wheel_province.setVisibility(View.VISIBLE);
		final WheelView wheel_city = (WheelView) view.findViewById(R.id.wheel_city);
		wheel_city.setVisibility(View.VISIBLE);

		final WheelView wheel_district = (WheelView) view.findViewById(R.id.wheel_district);
		wheel_district.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(left)) {
			Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			dialog_btn_cancel.setVisibility(View.VISIBLE);
			dialog_btn_cancel.setText(left);
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					popupWindow.dismiss();
				}
			});
		}

		if (!TextUtils.isEmpty(right)) {
			Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			dialog_btn_ensure.setVisibility(View.VISIBLE);
			dialog_btn_ensure.setText(right);

			dialog_btn_ensure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// Walks province, then its city, then the city's area at the wheels'
						// current indexes; a null or short list at any level throws into the catch
						// below.
						int provinceId = listProvince.get(
								wheel_province.getCurrentItem()).getId();

						int cityId = listProvince.get(
								wheel_province.getCurrentItem()).getCitys().get(
								wheel_city.getCurrentItem()).getId();
						int districtId = listProvince.get(
								wheel_province.getCurrentItem()).getCitys().get(
								wheel_city.getCurrentItem()).getAreas().get(
								wheel_district.getCurrentItem()).getId();

						String provinceName = listProvince.get(
								wheel_province.getCurrentItem()).getName();

						String cityName = listProvince.get(
								wheel_province.getCurrentItem()).getCitys().get(
								wheel_city.getCurrentItem()).getName();
						String districtName = listProvince.get(
								wheel_province.getCurrentItem()).getCitys().get(
								wheel_city.getCurrentItem()).getAreas().get(
								wheel_district.getCurrentItem()).getName();

						// The name reported is the deepest level whose id is non-zero. E.g. cityId
						// 12 and districtId 0 give the city name; zero ids at both levels give the
						// province name.
						String selectName = provinceName;
						if (cityId != 0) {
							selectName = cityName;
						}
						if (districtId != 0) {// 最后一级县
							selectName = districtName;
						}

						Bundle data = new Bundle();
						data.putInt("type", type);

						data.putInt("provinceId", provinceId);
						data.putInt("cityId", cityId);
						data.putInt("districtId", districtId);

						data.putString("provinceName", provinceName);
						data.putString("cityName", cityName);
						data.putString("districtName", districtName);
						data.putString("name", selectName);

						// All three ids and names are sent alongside the chosen name so the caller
						// can store any level.
						onClickCallBackListener.onClickCallBack(data);

						popupWindow.dismiss();

					} catch (Exception e) {
						// Any failure while reading the tree shows a data error toast instead of
						// calling the listener.
						ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
					} finally {
						// The finally block closes the popup whether the lookup succeeded or
						// failed.
						popupWindow.dismiss();
					}
				}

			});

		}

		if (color != 0) {
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.dialogBar);
			// 0 keeps the layout's bar color; anything else is read as a color resource id.
			rl.setBackgroundColor(context.getResources().getColor(color));
		}

		// The wheels are filled and their listeners added only when the first province has at
		// least one city.
		if (listProvince == null || listProvince.size() == 0
				|| listProvince.get(0).getCitys() == null
				|| listProvince.get(0).getCitys().size() == 0) {
			// no content
		} else {
			// The wheels start on the first province, its first city and that city's areas.
			currentProvince = 0;
			// Indexes 0 here match the listProvince.get(0) lookups used to fill the city and
			// district wheels.
			wheel_province.setViewAdapter(nameAdapter(context, listProvince));
			wheel_city.setViewAdapter(nameAdapter(context, listProvince.get(0).getCitys()));
			wheel_district.setViewAdapter(nameAdapter(context, listProvince.get(0).getCitys().get(0).getAreas()));

			// The city and district wheels follow the new province, from its first city.
			wheel_province.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Stored first so the city wheel's listener, which has no other way to know
					// the province, reads this one.
					currentProvince = newValue;
					// A province with no cities leaves the city and district wheels showing the
					// previous province's lists.
					if (listProvince.get(newValue).getCitys() != null
							&& listProvince.get(newValue).getCitys().size() > 0) {
						wheel_city.setViewAdapter(nameAdapter(context, listProvince.get(newValue).getCitys()));
						wheel_city.setCurrentItem(0);
						wheel_district.setViewAdapter(nameAdapter(context, listProvince.get(newValue).getCitys().get(0).getAreas()));
						wheel_district.setCurrentItem(0);
					}
				}
			});
			// The district wheel follows the new city.
			wheel_city.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {

					// Reads the province from currentProvince and skips the update when that
					// province has no cities or the new city has no areas, leaving the old
					// district list in place.
					if (listProvince.get(currentProvince).getCitys() != null
							&& listProvince.get(currentProvince).getCitys().size() > 0
							&& listProvince.get(currentProvince).getCitys().get(newValue)
							.getAreas() != null
							&& listProvince.get(currentProvince).getCitys().get(newValue)
							.getAreas().size() > 0) {
						wheel_district.setViewAdapter(nameAdapter(context, listProvince.get(currentProvince).getCitys().get(newValue).getAreas()));
						wheel_district.setCurrentItem(0);
					}
				}
			});
		}
	}

	/**
	 * 地区名字的滚轮数据：第 index 项是 list 中第 index 个地区的名字
	 */
	private static NumericWheelAdapter nameAdapter(Context context, final List<DistrictBean> list) {
		// Items run 0 to size - 1, and a null list gives the range 0 to -1. getItemText swaps each
		// number for the name at that index.
		return new NumericWheelAdapter(context, 0, list == null ? -1 : list.size() - 1) {
			@Override
			public String getItemText(int index) {
				// index is a position in list, so it must stay below list.size().
				return list.get(index).getName();
			}
		};
	}

	/**
	 * 根据地区id 获得相应医院列表
	 * 
	 * @param provinceId
	 * @param cityId
	 * @param districtId
	 * @return
	 */
	private static List<SingleSelectionBean> getHospitalByDistrictId(int provinceId,
			int cityId, int districtId) {

		// Returns null when no hospitals are loaded; otherwise the list starts with an id 0 entry
		// of type "0" followed by matches.
		List<HospitalBean> allList = GlobeConfig.getHospital();
		List<SingleSelectionBean> list = new ArrayList<SingleSelectionBean>();
		if (allList == null || allList.size() == 0) {
			list = null;
		} else {

			SingleSelectionBean first = new SingleSelectionBean();
			first.setId(0);
			first.setName("\u4e0d\u9650");
			first.setType("0");
			list.add(first);

			for (int i = 0; i < allList.size(); i++) {
				HospitalBean hospital = allList.get(i);
				int thisDistrictId = StringUtil.StrTrimInt(hospital.getDistrictId());
				int thisCityId = StringUtil.StrTrimInt(hospital.getCityId());
				int thisProvinceId = StringUtil.StrTrimInt(hospital.getProvinceId());

				// Filters by the most specific non-zero id: district first, then city, then
				// province; all zero keeps every hospital. Hospital ids are strings, turned into
				// ints by StringUtil.StrTrimInt before comparing.
				if (districtId != 0) {// 县不为零

					if (thisDistrictId == districtId) {
						SingleSelectionBean single = new SingleSelectionBean();
						single.setId(hospital.getId());
						single.setName(hospital.getName());
						single.setType(String.valueOf(districtId));
						list.add(single);
					}

				} else if (cityId != 0) {
					if (thisCityId == cityId) {
						SingleSelectionBean single = new SingleSelectionBean();
						single.setId(hospital.getId());
						single.setName(hospital.getName());
						// In every branch the type is the requested districtId as text, so city
						// and province matches get "0". E.g. cityId 5 with districtId 0 gives type
						// "0".
						single.setType(String.valueOf(districtId)); // 与县的type一样
						list.add(single);
					}
				} else if (provinceId != 0) {
					if (thisProvinceId == provinceId) {
						SingleSelectionBean single = new SingleSelectionBean();
						single.setId(hospital.getId());
						single.setName(hospital.getName());
						single.setType(String.valueOf(districtId)); // 与县的type一样
						list.add(single);
					}
				} else {
					SingleSelectionBean single = new SingleSelectionBean();
					single.setId(hospital.getId());
					single.setName(hospital.getName());
					single.setType(String.valueOf(districtId)); // 与县的type一样
					list.add(single);
				}
			}
		}

		return list;

	}

	/**
	 * 系统等级字典
	 * 
	 * @return
	 */
	private static List<SingleSelectionBean> getLevel() {

		// Returns an empty list when GlobeConfig has no levels, never null.
		List<LevelBean> levels = GlobeConfig.getLevel();
		List<SingleSelectionBean> list = new ArrayList<SingleSelectionBean>();
		if (levels == null || levels.size() <= 0) {
			// 取不到数据
		} else {
			// id为0时 为不限
			SingleSelectionBean first = new SingleSelectionBean();
			// The entry with id 0 always leads, so the levels follow from index 1.
			first.setId(0);
			first.setName("\u4e0d\u9650");
			list.add(first);
			for (int i = 0; i < levels.size(); i++) {
				SingleSelectionBean single = new SingleSelectionBean();
				single.setId(levels.get(i).getId());
				single.setName(levels.get(i).getName());
				list.add(single);
			}
		}
		return list;
	}

	public static void showSystemLevelDialog(final Activity context, int color, String left,
											 String right,
											 final OnClickCallBackListener onClickCallBackListener,
											 final int type) {

		// Shows the system levels plus the leading id 0 entry as a tap-to-choose list; tapping an
		// item sends its id as "levelId".
		final List<SingleSelectionBean> list = getLevel();

		// getLevel yields an empty list when no levels load, and that case ends with a toast and
		// no popup.
		if (list == null || list.size() == 0) {
			ToastUtil.showToast(ResLoader.String(context, R.string.basic_data_error));
		} else {

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.layout_singlechoice_dialog, null);
			int height = LayoutParams.WRAP_CONTENT;
			// Counts the added first entry, so four levels already make five items; the popup is
			// then capped at half the screen height.
			if (list.size() >= 5) {
				height = AppUtil.getScreenHeight(context) / 2;
			}
			final PopupWindow popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, height);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			setAlpha(context, WINDOW_ALPHA_DARK);// 背景灰色
			popupWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() {
					setAlpha(context, 1.0F);
				}
			});

			Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
			dialog_btn_cancel.setVisibility(View.VISIBLE);
			dialog_btn_cancel.setText(context.getResources().getString(
					R.string.basic_cancel));
			dialog_btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});

			Button dialog_btn_ensure = (Button) view.findViewById(R.id.dialog_btn_ensure);
			// Ensure stays hidden because a tap on a row confirms at once.
			dialog_btn_ensure.setVisibility(View.GONE);

			final ListView lv = (ListView) view.findViewById(R.id.single_lv);
			final SingleSelectionAdapter adapter = new SingleSelectionAdapter(context);
			adapter.setData(list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
										long arg3) {

					// Header rows are subtracted so the position indexes list; the id goes under
					// "levelId" and the name under "name".
					int dataIndex = position - lv.getHeaderViewsCount();

					Bundle data = new Bundle();
					data.putInt("type", type);
					data.putInt("levelId", list.get(dataIndex).getId());
					data.putString("name", list.get(dataIndex).getName());
					onClickCallBackListener.onClickCallBack(data);
					popupWindow.dismiss();
				}
			});

		}
	}

	/**
	 * 底部文字输入框
	 * @param context
	 * @param onClickCallBackListener
	 * @param type
	 */
	public static void EditextDialog(final Activity context,
			final OnClickCallBackListener onClickCallBackListener,
			final int type) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Bottom text input whose send button reports the typed text. The soft input mode is set
		// before the popup shows, and the keyboard is requested after it shows.
		View view = inflater.inflate(R.layout.layout_editext, null);
		int height = LayoutParams.WRAP_CONTENT;
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, height);
		// The listener is set before the window is dimmed, so every later dismissal restores
		// alpha.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				setAlpha(context, 1.0F);
			}
		});
		final Button btn_send = (Button) view.findViewById(R.id.btn_send);
		final EditText et_content = (EditText) view
				.findViewById(R.id.et_content);
		btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String content = et_content.getText().toString();
				// Empty text shows a toast and keeps the popup open. Non-empty text is sent under
				// "content" only, with no "type" key, then the popup closes.
				if(content.length()>0){
					Bundle data = new Bundle();
					data.putString("content", content);
					onClickCallBackListener.onClickCallBack(data);
					popupWindow.dismiss();
				}else {
					ToastUtil.showToast("\u8bf7\u8f93\u5165\u5185\u5bb9");
				}

			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		setAlpha(context, WINDOW_ALPHA_DARK);// 背景灰色
		// ADJUST_RESIZE lets the popup be resized to stay above the keyboard instead of being
		// covered by it.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		// Runs after showAtLocation so the input is on screen when the keyboard request arrives.
		popupInputMethodWindow(et_content);
	}
	private static void popupInputMethodWindow(final EditText pinglun) {
		   // Handler() binds to the calling thread's Looper, so this must be called on a thread
		   // that has one, such as the UI thread.
		   final  Handler handler = new Handler();    
		   // Even with a zero delay, the posted task runs only after the current message finishes,
		   // after the popup has been laid out.
		   handler.postDelayed(new Runnable() {    
		       @Override
		       public void run() {    
		           InputMethodManager imm = (InputMethodManager) pinglun
		                   .getContext().getSystemService(
		                           Context.INPUT_METHOD_SERVICE);
		           // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if
		           // it was hidden when this runs.
		           imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   
		       }    

		   }, 0);
		}  

}
