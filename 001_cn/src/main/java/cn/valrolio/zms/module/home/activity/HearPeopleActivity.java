/*
 * Builds a four-page tabbed screen: a ViewPager linked to a TabPageIndicator holds three
 * PeopleFragment pages, each given a "type" of 0 to 2 and the shared serviceType, followed by one
 * VoteFragment page. An image button added to the title bar opens a popup menu. The two menu
 * entries send their clicks back to this activity's onClick, which opens one of two other
 * activities. The popup is created once and reused, and onResume dismisses it so it is not still
 * showing when the user comes back. onCreate calls initView before initData because initFragment
 * needs the viewPager and indicator that initView looks up.
 */
package cn.valrolio.zms.module.home.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.pub.AppUtil;
import cn.valrolio.zms.common.view.pageindicator.TabPageIndicator;
import cn.valrolio.zms.module.home.fragment.PeopleFragment;
import cn.valrolio.zms.module.home.fragment.VoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 倾听民声
 */
public class HearPeopleActivity extends BaseActivity {
	private LinearLayout right_layout;// 右侧按钮layout
	private ImageButton btn_add;// 右侧添加按钮

	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private List<Fragment> fragmentList = new ArrayList<>();
	private TypeIndicatorPagerAdapter adapter;

	/**
	 * Copied unchanged into every PeopleFragment's argument bundle under "serviceType".
	 */
	private int serviceType = 1;

	/**
	 * Stays null until the first showWindow call, and that call's instance is reused afterwards.
	 */
	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hear_people);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check covers the case where the add button was never tapped.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void initTitle() {
		setTitle("倾听民声");
		setTitleLeft();
	}

	@Override
	public void initView() {

		right_layout = (LinearLayout) findViewById(R.id.titlebar_right_layout);

		indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
		indicator.setSelectedColor(getResources().getColor(R.color.default_titlebar));
		viewPager = (ViewPager) findViewById(R.id.pager);

		// Weight 1.0 with wrap_content sizing. The margins below are in raw pixels, not dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		params.setMargins(3, 3, 3, 3);// 调整空隙
		btn_add = generateImageButton(R.drawable.img_add_ting);

		right_layout.addView(btn_add, params);
		right_layout.setVisibility(View.VISIBLE);
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出添加菜单
				showWindow(v);
			}
		});
	}

	private ImageButton generateImageButton(int resid) {
		ImageButton imgBtn;
		imgBtn = new ImageButton(this);
		imgBtn.setBackgroundResource(resid);
		return imgBtn;
	}

	@Override
	public void initData() {
		initFragment();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Both ids belong to views inflated in showWindow, which register this activity as
			// their click listener, so menu taps arrive here.
			case R.id.tv_add:
				skip(ZiXunActivity.class, false);
				break;
			case R.id.tv_friend:
				skip(TouSuActivity.class, false);
				break;
			default:
				break;
		}
	}

	// 前三页为 PeopleFragment（type 0~2），最后一页为投票
	private void initFragment() {
		fragmentList.clear();
		// There are four titles, but the loop below builds only three pages. The fourth title
		// pairs with the VoteFragment appended after it, so the list order must match this array.
		String[] strs = new String[]{"网上咨询", "网上投诉", "民意征集", "投票"};
		int typeLength = 3;
		for (int i = 0; i < typeLength; i++) {
			PeopleFragment fragment = new PeopleFragment();
			Bundle data = new Bundle();
			data.putInt("type", i);
			data.putInt("serviceType", serviceType);
			fragment.setArguments(data);
			fragmentList.add(fragment);
		}

		VoteFragment voteFragment = new VoteFragment();
		fragmentList.add(voteFragment);

		adapter = new TypeIndicatorPagerAdapter(strs, fragmentList, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		// Keeps up to two pages on each side of the current one alive. From page 0, for example,
		// pages 1 and 2 are retained and page 3 may be destroyed.
		viewPager.setOffscreenPageLimit(2);
	}

	private void showWindow(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.layout_tyq_add, null);
		// 注册每个控件的点击事件
		TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
		TextView tv_friend = (TextView) view.findViewById(R.id.tv_friend);
		tv_add.setOnClickListener(this);
		tv_friend.setOnClickListener(this);

		if (popupWindow == null) {
			// The width is two-fifths of the screen width, for example 1080 * 2 / 5 = 432 px.
			popupWindow = new PopupWindow(view, AppUtil.getScreenWidth(this) * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int xPostion = dm.widthPixels / 2;
		int yPostion = dm.heightPixels;

		// This centres the popup horizontally. On a 1080 px wide screen with a 432 px popup, x =
		// 540 - 216 = 324, used as an offset from the anchor's left edge.
		xPostion -= popupWindow.getWidth() / 2;

		// Drops the popup 30 px below the add button.
		popupWindow.showAsDropDown(parent, xPostion, 30);
	}

}
