/*
 * Generic list adapter base holding a context, an inflater and the data list; subclasses supply
 * only getView.
 */
package cn.valrolio.zms.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：setData 保存的是调用者的同一个 List，调用者改动后 notifyDataSetChanged 即可
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> dataList = new ArrayList<T>();

	public BaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setData(List<T> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so setData(null) empties the view; getItem still needs
		// a real list.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
}
