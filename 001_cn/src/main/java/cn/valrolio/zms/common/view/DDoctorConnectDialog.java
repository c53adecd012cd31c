/*
 * Controls one shared loading overlay. showDialog adds a full-screen loading view to an activity's
 * window or shows the one already there, dismissDialog hides it, and isShow checks the activity
 * last passed to showDialog. Once added, the overlay stays in that window, so later calls reuse
 * it.
 */
package cn.valrolio.zms.common.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;

import com.rh.android.network_common.Interface.ILoadinDialog;

public class DDoctorConnectDialog implements ILoadinDialog {
	private Activity mActivity;
	private AnimationDrawable ad;//加载动画
	private DDoctorConnectDialog() {
		
	}
	/**
	 * Volatile together with the double check in getInstanceDialog, so every thread sees a fully
	 * built instance and only one is created.
	 */
	private static volatile DDoctorConnectDialog dialog;
	public static DDoctorConnectDialog getInstanceDialog() {
		if (dialog == null) {
			synchronized (DDoctorConnectDialog.class) {
				if(dialog == null) {
					dialog = new DDoctorConnectDialog();
				}
			}
		}
		return dialog;
	}
	@Override
	public void dismissDialog(Activity activity) {
		if (activity != null) {
			// Nothing happens if this activity never had the overlay; the overlay is hidden, not
			// removed.
			View view = activity.findViewById(R.id.dialog_view);
			if (view != null) {
				view.setVisibility(View.GONE);
				// Stops this activity's spinner, not the last one shown elsewhere.
				ad = (AnimationDrawable) view.findViewById(R.id.img).getBackground();
				if(ad!=null){
					ad.stop();//停止动画
				}
			}
		}
	}

	@Override
	public boolean isShow() {
		boolean shown = false;
		// True while the overlay of the last activity passed to showDialog is shown.
		if (mActivity != null) {
			View view = mActivity.findViewById(R.id.dialog_view);
			if (view != null && view.getVisibility() == View.VISIBLE) {
				shown = true;
			}
		}
		return shown;
	}

	@Override
	public void showDialog(Activity activity) {
		if (activity != null) {
			mActivity = activity;
			// Null text keeps the layout's own tip text.
			showDialog(activity,null);
		}
	}

	@Override
	public void showDialog(Activity activity, String textStr) {
		if (activity != null) {
			mActivity = activity;
			View viewLoading = activity.findViewById(R.id.dialog_view);
			// Text is applied only when the overlay is first built in an activity; a reused
			// overlay keeps its earlier text.
			if (viewLoading == null) {
				viewLoading = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);
				if(textStr!=null) {
					TextView tv = (TextView) viewLoading.findViewById(R.id.tipTextView);
					tv.setText(textStr);
				}
				// 让底层不能点击
				viewLoading.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				ImageView spaceshipImage = (ImageView) viewLoading.findViewById(R.id.img);
				ad = (AnimationDrawable) spaceshipImage.getBackground();
				ad.start();	
				// The decor view must already exist, since peekDecorView does not create it; the
				// overlay is added last so it draws over the content.
				ViewGroup rootFrameLayout = (ViewGroup) activity.getWindow().peekDecorView();
				rootFrameLayout.addView(viewLoading);
				rootFrameLayout.invalidate();
			} else {
				viewLoading.setVisibility(View.VISIBLE);
				// Each activity's overlay has its own spinner, so ad is taken from this one.
				ImageView spaceshipImage = (ImageView) viewLoading.findViewById(R.id.img);
				ad = (AnimationDrawable) spaceshipImage.getBackground();
				ad.start();	
			}
		}
	}

}
