/*
 * Check-box list of trouble items whose selection lives in two maps keyed by position. setData
 * marks rows whose id matches a chosen item, getView reads isSelected, and the getters build
 * results from selectedItems. Callers that toggle a row must update both maps, because each reader
 * uses only one of them.
 */
package cn.valrolio.zms.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.valrolio.zms.common.bean.TroubleitemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 不适选项多选列表：勾选状态与已选项都按位置记录
 */
public class DiscomfirtMultiListAdapter extends BaseAdapter<TroubleitemBean> {
	/**
	 * A missing key counts as unchecked.
	 */
	private final HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * SparseArray iterates by ascending key, so results come out in list order.
	 */
	private final SparseArray<TroubleitemBean> selectedItems = new SparseArray<TroubleitemBean>();

	public DiscomfirtMultiListAdapter(Context context) {
		super(context);
	}

	/**
	 * chosed 中与 list 同 id 的项预先勾选
	 */
	public void setData(List<TroubleitemBean> list, List<TroubleitemBean> chosed) {
		isSelected.clear();
		selectedItems.clear();
		// Each list row is compared with every chosen item by id; a repeated id just puts the same
		// entry again.
		for (int i = 0; list != null && i < list.size(); i++) {
			for (int j = 0; chosed != null && j < chosed.size(); j++) {
				if (chosed.get(j).getId() == list.get(i).getId()) {
					isSelected.put(i, true);
					selectedItems.put(i, list.get(i));
				}
			}
		}
		setData(list);
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public SparseArray<TroubleitemBean> getSelectedItemSparseArray() {
		return selectedItems;
	}

	public ArrayList<TroubleitemBean> getSelectedItemList() {
		ArrayList<TroubleitemBean> list = new ArrayList<TroubleitemBean>();
		for (int i = 0; i < selectedItems.size(); i++) {
			list.add(selectedItems.valueAt(i));
		}
		return list;
	}

	/**
	 * 已选项的名称，以逗号分隔
	 */
	public String getSelectedText() {
		StringBuilder text = new StringBuilder();
		for (TroubleitemBean item : getSelectedItemList()) {
			// Example: selected names A and B give "A,B"; no selection gives "".
			text.append(text.length() > 0 ? "," : "").append(item.getName());
		}
		return text.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MultiChoiceHolder holder;
		if (convertView == null) {
			holder = new MultiChoiceHolder();
			holder.cb = new CheckBox(context);
			// 由列表的点击来切换，CheckBox 自己不抢点击与焦点
			holder.cb.setClickable(false);
			holder.cb.setFocusable(false);
			convertView = holder.cb;
			convertView.setTag(holder);
		} else {
			holder = (MultiChoiceHolder) convertView.getTag();
		}
		holder.cb.setText(dataList.get(position).getName());
		// Boolean.TRUE.equals treats an absent entry as unchecked without unboxing null.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}
}
