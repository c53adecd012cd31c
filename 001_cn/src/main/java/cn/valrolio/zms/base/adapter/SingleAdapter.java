/*
 * Shows each IllnessBean's name in a built-in one-line row.
 */
package cn.valrolio.zms.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valrolio.zms.common.bean.IllnessBean;

/**
 * 通用单选列表（每行一个名称）
 */
public class SingleAdapter extends BaseAdapter<IllnessBean> {

	public SingleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// That layout's root is a TextView, so the recycled row is cast directly; passing
			// parent with false applies layout params without attaching the row.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(dataList.get(position).getName());
		return convertView;
	}
}
