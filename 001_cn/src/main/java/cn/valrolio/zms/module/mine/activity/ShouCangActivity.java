/*
 * Favourites screen with five tabs. Each tab is a fragment in a ViewPager, with a TabPageIndicator
 * above it. initFragment builds the fragments in the same order as its titles array, so title i
 * labels fragment i. The pager receives its adapter before the indicator is bound to it.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.adapter.TypeIndicatorPagerAdapter;
import cn.valrolio.zms.common.view.pageindicator.TabPageIndicator;
import cn.valrolio.zms.module.mine.fragment.CMinFragment;
import cn.valrolio.zms.module.mine.fragment.CNewsFragment;
import cn.valrolio.zms.module.mine.fragment.CPicFragment;
import cn.valrolio.zms.module.mine.fragment.CQingFragment;
import cn.valrolio.zms.module.mine.fragment.CZhengFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class ShouCangActivity extends BaseActivity{

    private TypeIndicatorPagerAdapter adapter;
    private TabPageIndicator indicator;


    private ViewPager viewPager;


    private List<Fragment> fragmentList = new ArrayList<>();
    private int serviceType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle("我的收藏");
        setTitleLeft();
    }

    @Override
    public void initView() {
        indicator = (TabPageIndicator) findViewById(R.id.type_indicator);
        // Selected tabs are drawn in the title-bar colour.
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
        switch (v.getId()){
            case R.id.btn_regist:

                break;
            default:
                break;
        }
    }







    private void initFragment() {
        // Clearing first keeps a repeated call from adding a second set of fragments.
        fragmentList.clear();
        // The order must match the order of the fragmentList.add calls below.
        String[] titles = { "新闻资讯", "精彩图集","政务信息", "民俗风情", "倾听民声"};
        CNewsFragment fragment = new CNewsFragment();
        fragmentList.add(fragment);

        CPicFragment pfragment = new CPicFragment();
        fragmentList.add(pfragment);

        CZhengFragment zhfragment = new CZhengFragment();
        fragmentList.add(zhfragment);

        CMinFragment mfragment = new CMinFragment();
        fragmentList.add(mfragment);

        CQingFragment qfragment = new CQingFragment();
        fragmentList.add(qfragment);

        adapter = new TypeIndicatorPagerAdapter(titles, fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // With five pages, a limit of 2 keeps pages 0–2 alive while tab 0 is shown, and all five
        // while the middle tab is shown.
        viewPager.setOffscreenPageLimit(2);
    }
}
