/*
 * Lists public questions, each row showing the asker's nickname with a prefix, a month-day time,
 * the question title and a round avatar. When the item has replies, the first reply is shown
 * beneath as the answer. Rows come from the inherited dataList and are recycled through a
 * ViewHolder stored in the view tag. A button in each row opens the question screen.
 */
package cn.valrolio.zms.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.pub.TimeUtil;
import cn.valrolio.zms.module.home.activity.HearPeopleActivity;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.home.bean.PeopleHearBean;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TingAdapter extends BaseAdapter<PeopleHearBean> {

    public TingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_ting, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            holder.tv_name_da = (TextView) convertView.findViewById(R.id.tv_name_da);
            holder.tv_time_da = (TextView) convertView.findViewById(R.id.tv_time_da);
            holder.tv_content_da = (TextView) convertView.findViewById(R.id.tv_content_da);
            holder.tv_tw = (TextView) convertView.findViewById(R.id.tv_tw);
            holder.tv_img = (ImageView) convertView.findViewById(R.id.imageView_title_wen);
            holder.tv_img_da = (ImageView) convertView.findViewById(R.id.imageView_title_da);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PeopleHearBean news = dataList.get(position);

        // The source time is parsed with the shared format resource and cut to month and day
        // followed by a space, dropping the year and clock time.
        String time = TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(news.getTime()),
                context.getString(R.string.time_format_19), "MM-dd ");

        holder.tv_time.setText(time);
        // The fixed prefix is joined with the trimmed nickname, so a missing nickname leaves only
        // the prefix.
        holder.tv_name.setText("网友 " + StringUtil.StrTrim(news.getNick_name()));
        holder.tv_content.setText(StringUtil.StrTrim(news.getTitle()));
        ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(news.getAvatar_url()), holder.tv_img, 180, R.drawable.default_head_man);
        // Reply fields are filled from the first reply when one exists, and emptied otherwise, so
        // a recycled row never keeps the answer of the item it showed before.
        if(null!=news.getReplies()&&news.getReplies().size()>0) {
            // Only the first reply is shown; any further replies in the list are ignored here.
            final CommentBean comment = news.getReplies().get(0);
            // Guards against a null entry at index 0 even when the list is non-empty.
            if (null != comment) {
                holder.tv_name_da.setText(news.getReplies().get(0).getNick_name());
                // The answerer's name gets a fixed opaque ARGB colour that sets it apart from the
                // asker's name.
                holder.tv_name_da.setTextColor(0xFFF50036);
                time = TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(comment.getTime()),
                        context.getString(R.string.time_format_19), "MM-dd ");
                holder.tv_time_da.setText(time);
                holder.tv_content_da.setText(comment.getContent());
                // The reply avatar path has the server host prepended, while the asker's avatar
                // above is loaded as given.
                ImageLoaderUtil.displayRoundedCorner("http://cms-host.example"+StringUtil.StrTrim(news.getReplies().get(0).getAvatar_url()), holder.tv_img_da, 180, R.drawable.default_head_man);
            }
        } else {
            holder.tv_name_da.setText("");
            holder.tv_time_da.setText("");
            holder.tv_content_da.setText("");
            // Loading a null URI resets the answer image, so a recycled row does not keep an
            // earlier item's avatar.
            ImageLoader.getInstance().displayImage(null, holder.tv_img_da);
        }

        // Every row's button opens the same screen with no extras, so it does not depend on which
        // question was tapped.
        holder.tv_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,HearPeopleActivity.class));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;

        private TextView tv_name_da;
        private TextView tv_time_da;
        private TextView tv_content_da;

        private ImageView tv_img;
        private ImageView tv_img_da;

        private TextView tv_tw;
    }
}
