/*
 * Builds a two-tab pager of NewsFragment pages under a tab indicator, and each page learns from
 * its arguments which list to load.
 */
package cn.valrolio.zms.module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.view.pageindicator.TabPageIndicator;
import cn.valrolio.zms.module.home.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：新闻资讯页面
 */

public class XinWZXActivity extends BaseActivity {
    private ViewPager viewPager;
    private TypeIndicatorPagerAdapter adapter;
    private TabPageIndicator indicator;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Passed unchanged to every page as serviceType.
     */
    private int serviceType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conserve);
        initTitle();
        initView();
        initData();
        setListener();
    }


    @Override
    public void initTitle() {
        setTitle("新闻资讯");
        setTitleLeft();
    }

    @Override
    public void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
        indicator.setSelectedColor(getResources().getColor(R.color.default_titlebar));
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void initData() {
        initFragment();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    private void initFragment() {
        // Clearing first means pages never pile up if this runs again.
        fragmentList.clear();
        String[] strs = {"马山新闻", "国内新闻"};
        for (int i = 0; i < strs.length; i++) {
            NewsFragment fragment = new NewsFragment();
            Bundle data = new Bundle();
            // Tab i gets type i + 2, so the two tabs use types 2 and 3.
            data.putInt("type", i + 2);
            data.putInt("serviceType", serviceType);

            fragment.setArguments(data);
            fragmentList.add(fragment);
        }
        adapter = new TypeIndicatorPagerAdapter(strs, fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The indicator is bound only after the pager has its adapter, so the two pages already
        // exist when it attaches.
        indicator.setViewPager(viewPager);//绑定数据
        // A limit of 2 covers more than the one other page, so both fragments stay alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(2);// 设置预加载页面个数
    }
}
