/*
 * Binds each item's title and time into a lishi_item_layout row. It keeps the caller's list by
 * reference, so a caller such as NewsPager changes that list and then calls notifyDataSetChanged.
 */
package cn.valrolio.zhms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.bean.FirstNewsListBean;

import java.util.List;

/**
 * 内容列表（收藏、栏目新闻）：标题和时间
 */
public class CollectAdapter extends BaseAdapter {
    private Context mContext;
    private List<FirstNewsListBean.DataBean> mLists;

    public CollectAdapter(Context context, List<FirstNewsListBean.DataBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public int getCount() {
        // The list must not be null, because nothing here guards against it.
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and reused, but both text views are looked up again on every
            // bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lishi_item_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(mLists.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.time)).setText(mLists.get(position).getTime());
        return convertView;
    }
}
