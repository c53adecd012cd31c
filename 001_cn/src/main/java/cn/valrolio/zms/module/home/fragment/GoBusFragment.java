package cn.valrolio.zms.module.home.fragment;

import cn.valrolio.zhms.R;

/**
 * 公交查询: the bus stops found in the user's city, on the map.
 */
public class GoBusFragment extends GoJiaYouFragment {

    /**
     * Only keyword and icon differ from GoJiaYouFragment, whose search uses them.
     */
    public GoBusFragment() {
        keyword = "公交站";
        icon = R.drawable.gongjiao;
    }
}
