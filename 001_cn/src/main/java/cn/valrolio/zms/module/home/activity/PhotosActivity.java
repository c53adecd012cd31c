/*
 * Builds a two-tab screen: a ViewPager linked to a TabPageIndicator holds two PhotosFragment pages
 * whose "type" arguments are 7 and 8, each also given the serviceType field. onCreate runs
 * initView before initData, because initFragment needs the pager and indicator that initView looks
 * up.
 */
package cn.valrolio.zms.module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.view.pageindicator.TabPageIndicator;
import cn.valrolio.zms.module.home.fragment.PhotosFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩图集
 */
public class PhotosActivity extends BaseActivity {

	private TabPageIndicator indicator;
	private ViewPager viewPator;
	private List<Fragment> fragmentList = new ArrayList<>();
	private TypeIndicatorPagerAdapter adapter;

	private int serviceType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conserve);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle("精彩图集");
		setTitleLeft();
	}

	@Override
	public void initView() {
		indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
		indicator.setSelectedColor(getResources().getColor(R.color.default_titlebar));
		viewPator = (ViewPager) findViewById(R.id.pager);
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
			default:
				break;
		}
	}

	// type：7新闻活动，8风光图片
	private void initFragment() {
		fragmentList.clear();
		String[] strs = new String[]{"新闻活动", "风光图片"};
		// The page count comes from the title array, so adding a title adds a page, and its type
		// continues the i + 7 sequence.
		int typeLength = strs.length;
		for (int i = 0; i < typeLength; i++) {
			PhotosFragment fragment = new PhotosFragment();
			Bundle data = new Bundle();
			// i = 0 gives type 7 and i = 1 gives type 8.
			data.putInt("type", i + 7);
			data.putInt("serviceType", serviceType);
			fragment.setArguments(data);
			fragmentList.add(fragment);
		}

		adapter = new TypeIndicatorPagerAdapter(strs, fragmentList, getSupportFragmentManager());
		viewPator.setAdapter(adapter);
		indicator.setViewPager(viewPator);
		// With only two pages, a limit of 2 keeps both alive at all times.
		viewPator.setOffscreenPageLimit(2);
	}
}
