/*
 * Grid adapter that shows image thumbnails, plus an "add" tile marked by the string "ima_add",
 * with each cell a square one fifth of the screen width. The list can be capped with setLimit, and
 * the delete badges can be hidden with setShowDel. Tapping a delete badge does not change the data
 * here. Instead it posts a message to the caller's Handler with the cell position and the
 * adapter's type, so the owner decides what to remove and refreshes the list.
 */
package cn.valrolio.zms.module.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.BaseAdapter;
import cn.valrolio.zms.common.pub.AppUtil;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;

public class MyGridViewRenAdapter extends BaseAdapter<String> {

    /**
     * Maximum number of cells shown. Zero or negative means no cap.
     */
    private int limit = 0;

    private Handler handler;
    /**
     * Sent back as arg2 of the delete message, so one handler can tell several adapters apart. It
     * stays 0 with the two-argument constructor.
     */
    private int type;
    private int screenWidth;
    private boolean showDel = true;

    public MyGridViewRenAdapter(Context ctx, Handler handler) {
        super(ctx);
        this.handler = handler;
        screenWidth = AppUtil.getScreenWidth(ctx);
    }

    public MyGridViewRenAdapter(Context ctx, Handler handler, int type) {
        super(ctx);
        this.handler = handler;
        this.type = type;
        screenWidth = AppUtil.getScreenWidth(ctx);
    }

    public MyGridViewRenAdapter setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the count only when a positive limit is set and exceeded. For example, 12 items
        // with limit 9 shows 9 cells, and with limit 0 all 12 show.
        if (limit > 0 && count > limit) {
            return limit;
        } else {
            return count;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_add_image, parent, false);
            holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
            holder.ima_add1 = (ImageView) convertView.findViewById(R.id.ima_add1);
            holder.image_delete = (ImageView) convertView.findViewById(R.id.image_delete);
            holder.relative_add_image = (FrameLayout) convertView.findViewById(R.id.relative_add_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image_add.getLayoutParams();
        // Both image views are forced square at a fifth of the screen width. For example, on a
        // 1080 px wide screen each cell is 216 × 216 px, with the remainder dropped by integer
        // division.
        lp.height = screenWidth / 5;
        lp.width = (screenWidth / 5);
        holder.image_add.setLayoutParams(lp);

        ViewGroup.LayoutParams layoutParams = holder.ima_add1.getLayoutParams();
        layoutParams.height = screenWidth / 5;
        layoutParams.width = (screenWidth / 5);
        holder.ima_add1.setLayoutParams(layoutParams);

        String model = dataList.get(position);
        // The "ima_add" entry shows the add tile instead of the framed thumbnail. Every other
        // string is treated as an image address for ImageLoaderUtil.
        if (TextUtils.equals("ima_add", model)) {
            holder.relative_add_image.setVisibility(View.GONE);
            holder.ima_add1.setVisibility(View.VISIBLE);
        } else {
            holder.relative_add_image.setVisibility(View.VISIBLE);
            holder.ima_add1.setVisibility(View.GONE);
            // Disabling the thumbnail keeps taps on an existing picture from acting as an add.
            holder.image_add.setEnabled(false);
            ImageLoaderUtil.display(model, holder.image_add, R.drawable.default_image);

        }
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message with what = 0, arg1 = the clicked position and arg2 = type. A new
                // listener is set on every bind, so a recycled view always reports its current
                // position.
                handler.obtainMessage(0, position, type).sendToTarget();
            }
        });

        // Applied on every bind so that recycled views follow the latest setShowDel value.
        holder.image_delete.setVisibility(showDel ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private ImageView image_add;//添加的图片
        private ImageView image_delete;//删除的图片
        private FrameLayout relative_add_image;
        private ImageView ima_add1;

    }

}
