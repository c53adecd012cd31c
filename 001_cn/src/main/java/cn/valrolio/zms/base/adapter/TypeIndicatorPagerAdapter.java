/*
 * Pages over a fixed list of fragments and labels each page from the titles array.
 */
package cn.valrolio.zms.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标签标题的 Fragment 分页：titles 与 fragments 按下标对应
 */
public class TypeIndicatorPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private final List<Fragment> fragments;

	public TypeIndicatorPagerAdapter(String[] titles, List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position, and
		// keeps the returned instance.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments, or this index fails.
		return titles[position];
	}
}
