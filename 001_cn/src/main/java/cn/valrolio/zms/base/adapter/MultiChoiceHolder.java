package cn.valrolio.zms.base.adapter;

import android.widget.CheckBox;

/**
 * 多选列表行：行 View 的 tag，点行时切换 cb
 */
public class MultiChoiceHolder {
	/**
	 * In DiscomfirtMultiListAdapter this is also the row View itself.
	 */
	public CheckBox cb;
}
