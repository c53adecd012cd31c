package cn.valrolio.zms.module.home.fragment;

import android.os.Bundle;

/**
 * 路况查询: the traffic news, category 17 (what LukuangActivity lists), as a paged list.
 */
public class GoLuchuangFragment extends NewsFragment {

    /**
     * The framework calls this no-argument constructor when it recreates the fragment, so the type
     * argument is always present.
     */
    public GoLuchuangFragment() {
        Bundle data = new Bundle();
        data.putInt("type", 17);
        setArguments(data);
    }
}
