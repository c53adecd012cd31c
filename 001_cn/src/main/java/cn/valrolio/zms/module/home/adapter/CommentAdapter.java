/*
 * Renders each comment in a list as a row with author name, reformatted time, text, like count and
 * round avatar, reading items from the inherited dataList. Each row's like label sends a like
 * request for that comment when a user is logged in. On success it bumps the stored count and asks
 * the list to redraw. Otherwise it opens the login screen. The Activity is kept so clicks can
 * start screens and serve as the request's context.
 */
package cn.valrolio.zms.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.base.config.GlobeConfig;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.pub.TimeUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import com.rh.android.network_common.Interface.IHttpCallBack;

public class CommentAdapter extends BaseAdapter<CommentBean> {
    Activity activity;
    public CommentAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_comment, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener and the request callback below can read the same item later.
        final CommentBean comment = dataList.get(position);

        // Parses the trimmed time with the first format string resource and rewrites it with the
        // second.
        final String time = TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(comment.getTime()),
                context.getString(R.string.time_format_19), context.getString(R.string.time_format_20));

        // 11-character names are treated as phone numbers and have their middle digits masked
        String name = comment.getUsername();
        // An empty or null username falls back to the nickname; a null nickname shows as empty.
        if (name != null && !"".equals(name)) {
            // Keeps the first three and last four characters: "13812345678" shows as
            // "138****5678".
            if (name.length() == 11) {
                holder.tv_name.setText(StringUtil.StrTrim(name.substring(0,3)+"****"+name.substring(7, 11)));
            } else {
                holder.tv_name.setText(StringUtil.StrTrim(name));
            }
        } else {
            if (StringUtil.StrTrim(comment.getNick_name()).length() == 11) {
                holder.tv_name.setText(StringUtil.StrTrim(comment.getNick_name().substring(0,3)+"****"+comment.getNick_name().substring(7, 11)));
            } else {
                holder.tv_name.setText(StringUtil.StrTrim(comment.getNick_name()));
            }
        }
        holder.tv_time.setText(time);
        holder.tv_content.setText(StringUtil.StrTrim(comment.getContent()));
        // The count is normalised to an int before display, so a blank or missing value should
        // appear in a form such as "(0)" rather than raw text.
        holder.tv_zan.setText("(" + StringUtil.StrTrimInt(comment.getLikes()) + ")");
        // The radius of 180 turns the avatar into a circle-like shape; the default head image
        // covers a missing or failed avatar.
        ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(comment.getAvatar_url()), holder.image, 180, R.drawable.default_head_man);

        // A new listener is set on every bind, replacing the one a recycled row had, so the
        // request always targets this position's comment. The request carries the comment id,
        // flag=1 and the user's token and expects a BaseRespone.
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like needs the member's token: without a login the login screen opens instead.
                if (GlobeConfig.getUser() == null) {
                    Bundle bundle = new Bundle();
                    // Index 1 is handed to the login screen inside a bundle under "data".
                    bundle.putInt("index", 1);
                    activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("data", bundle));
                    return;
                }

                //api/contents/like
                RequestAPIUtil.requestAPI(new IHttpCallBack() {
                    @Override
                    public <T> void onSuccessCallBack(T result, String callBackCode) {
                        // The list is updated locally rather than reloaded, so the new count shows
                        // without a second request.
                        ToastUtil.showToast("成功");
                        // Adds one to the count as parsed now and stores it back as text. For
                        // example, "7" becomes "8" and the label reads "(8)" after the redraw.
                        dataList.get(position).setLikes((StringUtil.StrTrimInt(comment.getLikes()) + 1) + "");
                        // Without this call the row would keep its old label until scrolled out
                        // and back.
                        CommentAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailureCallBack(String failureMsg, String callBackCode) {
                        // The server's failure message is shown as is; the stored count stays
                        // unchanged.
                        ToastUtil.showToast(failureMsg);
                    }

                    @Override
                    public void onCancelCallBack(String callBackCode) {

                    }

                    @Override
                    public void onStartCallBack(String callBackCode) {

                    }
                }, activity, "https://cms-host.example/api/contents/like?id=" + comment.getId() + "&flag=1&token="+ GlobeConfig.getUser().getToken(), BaseRespone.class, true,1004);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_zan;
        private ImageView image;
    }
}
