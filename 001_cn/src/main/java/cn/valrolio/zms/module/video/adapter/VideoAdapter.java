/*
 * List adapter for videos. Each row shows the cover image, title and time from a VideoBean in the
 * base adapter's dataList. Rows are reused through a ViewHolder stored in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package cn.valrolio.zms.module.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.module.video.bean.VideoBean;

/**
 * 视频列表：图片、标题、时间
 */
public class VideoAdapter extends BaseAdapter<VideoBean> {

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false applies the layout's own params without
            // adding the row to the list.
            convertView = inflater.inflate(R.layout.layout_video_vod_list_cell, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.imgView);
            holder.tv_title = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.tv_time = (TextView) convertView.findViewById(R.id.timeTextView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the data changes below.
            holder = (ViewHolder) convertView.getTag();
        }
        VideoBean bean = dataList.get(position);
        // StrTrim is applied to both title and time before display.
        holder.tv_title.setText(StringUtil.StrTrim(bean.getTitle()));
        holder.tv_time.setText(StringUtil.StrTrim(bean.getTime()));
        // The general placeholder shows while the image loads.
        ImageLoaderUtil.display(bean.getImage_url(), holder.image, R.drawable.ph_general_normal);
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView tv_title;
        TextView tv_time;
    }
}
