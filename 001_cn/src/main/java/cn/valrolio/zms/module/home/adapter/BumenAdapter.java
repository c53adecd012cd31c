/*
 * Backs a list of government department names, one text row per entry, from a fixed array held in
 * the class. The list control asks getCount and getItem for data, and getView builds or reuses a
 * row whose single TextView shows the name at that position.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valrolio.zhms.R;

public class BumenAdapter extends BaseAdapter {
    /**
     * Fixed, shared by every instance; its order is the row order, and its length is the count
     * reported to the list.
     */
    private static final String strs[] = new String[]{"统计局", "司法局", "房改办", "县团委", "招商促进局",
            "水库移民工作管理局", "工商联", "妇联", "发改局", "地税局", "编委会", "卫生局", "调解办", "档案局",
            "水产畜牧兽医局", "机关事务管理局", "交通局", "政务中心办公室", "文体局", "能源办", "人口和计划生育局",
            "规划局", "公安局", "总工会", "农机局", "民政局", "供销合作联社", "科技局", "旅游局", "财政局", "经济贸易和信息化局",
            "纪委", "监察局"};

    private Context context;
    public LayoutInflater inflater;

    public BumenAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        return strs[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the array never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated only when the list has none to recycle; a recycled row keeps its
        // ViewHolder in the tag, so findViewById runs once per row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_bumen, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_title.setText(strs[position]);

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
    }

}
