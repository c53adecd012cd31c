/*
 * Shows the recommendation screen: it sets the layout and a back button and takes its title from
 * the mine_recommend string. Its view, data and listener hooks do nothing.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;

/**
 * 我的推荐
 */

public class MyRecommedActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.mine_recommend));
        setTitleLeft();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }
}
