/*
 * Extends the ViewPagerIndicator tab indicator to color tab text by selection. Each tab's TextView
 * gets a color state list that uses selectedColor when selected and dark gray otherwise. Colors
 * are reapplied whenever the color changes and after every data set update, so tabs present after
 * the superclass's update get them too.
 */
package cn.valrolio.zms.common.view.pageindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewPagerIndicator 的 TabPageIndicator，选中的标签文字用 setSelectedColor 给的颜色
 */
public class TabPageIndicator extends com.viewpagerindicator.TabPageIndicator {
	private int selectedColor = Color.BLACK;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		colorTabs();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		colorTabs();
	}

	private void colorTabs() {
		ColorStateList colors = new ColorStateList(
				new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { selectedColor, Color.DKGRAY });
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(colors);
		}
	}
}
