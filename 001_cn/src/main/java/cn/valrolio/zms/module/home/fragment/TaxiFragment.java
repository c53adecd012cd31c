package cn.valrolio.zms.module.home.fragment;

import cn.valrolio.zhms.R;

/**
 * 出租车查询: the taxi stands found in the user's city, on the map.
 */
public class TaxiFragment extends GoJiaYouFragment {

    /**
     * Only keyword and icon differ from GoJiaYouFragment, whose search uses them.
     */
    public TaxiFragment() {
        keyword = "出租车";
        icon = R.drawable.chuzuche;
    }
}
