package cn.valrolio.zms.module.home.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.valrolio.zhms.R;

/**
 * The complaint kinds, in the rows BumenAdapter draws (layout_bumen); item id equals the row
 * position, which TouSuActivity's own list of kinds is indexed by.
 */
public class BumenAdapter_tousu extends ArrayAdapter<String> {

    public BumenAdapter_tousu(Context context) {
        // Keep this order: the chosen position indexes TouSuActivity's list of kinds.
        super(context, R.layout.layout_bumen, R.id.tv_title, new String[]{"办事效率", "服务态度", "依法许可", "廉政建设", "其他"});
    }
}
