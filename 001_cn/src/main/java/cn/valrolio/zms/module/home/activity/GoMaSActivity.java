/*
 * Hosts four transport-search tabs (road conditions, gas stations, buses and taxis) in a pager
 * under a tab indicator, with a back button that closes the screen. onCreate sets up the title bar
 * and the views, then initFragment builds the pages and wires the pager and the indicator
 * together.
 */
package cn.valrolio.zms.module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.view.NoScrollViewPager;
import cn.valrolio.zms.common.view.pageindicator.TabPageIndicator;
import cn.valrolio.zms.module.home.fragment.GoBusFragment;
import cn.valrolio.zms.module.home.fragment.GoJiaYouFragment;
import cn.valrolio.zms.module.home.fragment.GoLuchuangFragment;
import cn.valrolio.zms.module.home.fragment.TaxiFragment;

import java.util.ArrayList;
import java.util.List;

public class GoMaSActivity extends FragmentActivity{
	private Button btn_left;
	private TextView tv_title;
    private int serviceType = 1;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private TypeIndicatorPagerAdapter adapter;// 页面
    private TabPageIndicator indicator;
    private NoScrollViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conserve);
        //设置标题
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.title_center_txt);
        tv_title.setText("行在马山");

		indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
		indicator.setSelectedColor(getResources().getColor(R.color.default_titlebar));
		viewPager = (NoScrollViewPager) findViewById(R.id.pager);

		initFragment();

		btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoMaSActivity.this.finish();
            }
        });
    }

    /**
     * Pages are created in index order so that fragmentList lines up with the titles: 0 road
     * conditions, 1 gas stations, 2 buses, 3 taxis. Clearing the list first keeps a repeat call
     * from adding a second set.
     */
    private void initFragment() {
        fragmentList.clear();
        String TitileStrs[] = { "路况查询", "加油站查询", "公交查询", "出租车查询" };

        for (int i = 0; i < TitileStrs.length; i++) {
            if (i == 0) {
                GoLuchuangFragment luchuangFragment = new GoLuchuangFragment();
                fragmentList.add(luchuangFragment);
            } else if (i == 2) {
                GoBusFragment busFragment = new GoBusFragment();
                fragmentList.add(busFragment);
            } else if (i == 1) {
                GoJiaYouFragment jiaYouFragment = new GoJiaYouFragment();
                fragmentList.add(jiaYouFragment);
            } else if (i == 3) {
                TaxiFragment taxiFragment = new TaxiFragment();
                fragmentList.add(taxiFragment);
            }
        }

        // The title array and the fragment list are paired by position inside the adapter.
        adapter = new TypeIndicatorPagerAdapter(TitileStrs, fragmentList, getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // The indicator is attached after the pager has its adapter, so it can read the tab titles
        // from it.
        indicator.setViewPager(viewPager);
        // Keeps up to two pages on each side of the current one alive; with four tabs, sitting on
        // the last page still holds the two before it.
        viewPager.setOffscreenPageLimit(2);
    }

}
