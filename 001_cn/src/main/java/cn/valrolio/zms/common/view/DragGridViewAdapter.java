/*
 * Fills each grid cell through SimpleAdapter, which puts the value under each from key into the
 * view with the matching to id.
 */
package cn.valrolio.zms.common.view;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * DragGridView 的适配器：按 from 的键把每项的图片和文字填进 to 的视图
 */
public class DragGridViewAdapter extends SimpleAdapter {

    public DragGridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
