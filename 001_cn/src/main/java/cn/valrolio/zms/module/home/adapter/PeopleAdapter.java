/*
 * Binds PeopleBean items into layout_people_item, varying the flag line and the picture by type.
 * setType changes the type and redraws the whole list. The flag line appears only for types 0 and
 * 1, and only when the trimmed flag is non-empty. The picture appears only for type 3.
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
import cn.valrolio.zms.module.home.bean.PeopleBean;

/**
 * Rows of the people's voice lists. The type is the list's kind (0 questions, 1 complaints,
 * 2 advices, 3 votes): a question names its department and a complaint its kind, and a vote shows
 * its picture.
 */
public class PeopleAdapter extends BaseAdapter<PeopleBean> {

    /**
     * Defaults to 0, so an adapter whose type is never set renders question rows.
     */
    private int type = 0;

    public PeopleAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_people_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
            holder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PeopleBean bean = dataList.get(position);
        holder.tv_title.setText(StringUtil.StrTrim(bean.getTitle()));
        String flag = StringUtil.StrTrim(bean.getFlag());
        // Every type other than 0 gets the complaint label, but for types 2 and 3 the next line
        // hides the row anyway.
        holder.tv_flag.setText(type == 0 ? "咨询部门：" + flag : "投诉类型：" + flag);
        // For example, type 1 with the flag 服务态度 shows 投诉类型：服务态度, while type 1 with an empty flag
        // hides the line.
        holder.tv_flag.setVisibility((type == 0 || type == 1) && flag.length() > 0 ? View.VISIBLE : View.GONE);
        holder.tv_comments.setText("评论 " + StringUtil.StrTrimInt(bean.getComments()));
        if (type == 3) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.display(StringUtil.StrTrim(bean.getImage_url()), holder.image, R.drawable.default_image);
        } else {
            // Hidden explicitly because a recycled row may have shown a picture before setType
            // switched kinds.
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView tv_title;
        private TextView tv_flag;
        private TextView tv_comments;
    }
}
