/*
 * Shows news items in a grid, each cell with the item's category name as its title, the item title
 * as its description and a cover image. Tapping a cell routes by category name. Three of the
 * categories open the detail screen with a bundle built from the item. One opens the video player
 * when the item has a video URL. Any other category does nothing. Items come from the inherited
 * dataList; rows are reused through a ViewHolder kept in the view tag.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.pub.TimeUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.video.activity.MediaPlayerActivity;

public class GuangGridViewAdpter extends BaseAdapter<NewsBean> {

    public GuangGridViewAdpter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_guang_grid, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener reads the item bound at this position, not whatever the row
        // shows later.
        final NewsBean news = dataList.get(position);

        TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(news.getTime()),
                context.getString(R.string.time_format_19), context.getString(R.string.time_format_20));

        holder.tv_describe.setText(StringUtil.StrTrim(news.getTitle()));

        // The title slot holds the category, and the description slot holds the news title, so the
        // cell reads as category over headline.
        holder.tv_title.setText(StringUtil.StrTrim(news.getCategory_name()));

        // The default image stands in while loading and when the URL is blank or fails.
        ImageLoaderUtil.display(StringUtil.StrTrim(news.getImage_url()), holder.image, R.drawable.default_image);

        // The listener is reset on every bind, so a recycled cell routes by its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed category name decides the route; comparison is exact, so a name with
                // any other spelling falls through every branch.
                String tags = StringUtil.StrTrim(news.getCategory_name());
                MyUtil.showLog(news.toString() + " ");
                if (tags.equals("游景区")) {
                    MyUtil.showLog("游景区");
                    Bundle bundle = new Bundle();
                    // The detail URL embeds the id parsed to an int with site_id=1; the same int
                    // id, the title, content_type 1 and the comment count travel with it under
                    // "data".
                    bundle.putString("url", "https://cms-host.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId()));
                    bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                    bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                    bundle.putInt("content_type", 1);
                    bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));

                    Intent intent = new Intent(context, DetailNewsActivity.class);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                } else if (tags.equals("看风景")) {
                    // An empty or missing video URL shows a toast instead of opening a player with
                    // nothing to play.
                    if (StringUtil.StrTrim(news.getVideo_url()).length() > 0) {
                        Intent intent = new Intent(context, MediaPlayerActivity.class);
                        // Unlike the detail branches, the id is passed as returned by the bean,
                        // without conversion to int.
                        intent.putExtra("id", news.getId());
                        intent.putExtra("title", StringUtil.StrTrim(news.getTitle()));
                        intent.putExtra("video", StringUtil.StrTrim(news.getVideo_url()));
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast("无视频");
                    }
                } else if (tags.equals("赏民俗")) {
                    // This branch and the next build the same bundle as the first one and open the
                    // same detail screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://cms-host.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId()));
                    bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                    bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                    bundle.putInt("content_type", 1);
                    bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));

                    Intent intent = new Intent(context, DetailNewsActivity.class);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                } else if (tags.equals("查攻略")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://cms-host.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId()));
                    bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                    bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                    bundle.putInt("content_type", 1);
                    bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));

                    Intent intent = new Intent(context, DetailNewsActivity.class);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
        private ImageView image;
        private TextView tv_describe;
    }
}
