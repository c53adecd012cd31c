/*
 * Binds NewsBean items into a row layout chosen at construction; subclasses pass their own layout
 * and inherit all of the binding. Each row's views are looked up once into a ViewHolder stored as
 * the view's tag. Any optional view missing from the layout is null and is skipped at bind time.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.pub.TimeUtil;
import cn.valrolio.zms.module.home.bean.NewsBean;

/**
 * 新闻列表的行：标题、时间、评论数，行布局里有图时显示 image_url。
 * The other content lists use the same binding with their own row layout; a view the layout
 * lacks is skipped.
 */
public class NewsAdapter extends BaseAdapter<NewsBean> {

    private int layoutId = R.layout.layout_news_item;

    public NewsAdapter(Context context) {
        super(context);
    }

    protected NewsAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the row's root element are
            // not applied.
            convertView = inflater.inflate(layoutId, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsBean news = dataList.get(position);
        // tv_title is bound without a null check, so every layout given to this adapter must
        // contain R.id.tv_title.
        holder.tv_title.setText(StringUtil.StrTrim(news.getTitle()));
        if (holder.tv_time != null) {
            // Reformats the trimmed time from the pattern in time_format_19 to the pattern in
            // time_format_20.
            holder.tv_time.setText(TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(news.getTime()),
                    context.getString(R.string.time_format_19), context.getString(R.string.time_format_20)));
        }
        if (holder.tv_num != null) {
            holder.tv_num.setText(StringUtil.StrTrimInt(news.getComments()) + "评");
        }
        if (holder.tv_count != null) {
            // A null images list shows 共0张, the same as an empty one.
            holder.tv_count.setText("共" + (news.getImages() == null ? 0 : news.getImages().size()) + "张");
        }
        if (holder.image != null) {
            ImageLoaderUtil.display(StringUtil.StrTrim(news.getImage_url()), holder.image, R.drawable.default_image);
        }
        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip the findViewById lookups. Fields stay null
     * for views the layout lacks.
     */
    private class ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_num;
        private TextView tv_count;
        private ImageView image;
    }
}
