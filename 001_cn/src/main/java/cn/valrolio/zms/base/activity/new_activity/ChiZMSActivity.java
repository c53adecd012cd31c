/*
 * Titled screen that hosts ChiZMSFragment in its container. onCreate runs the BaseActivity steps
 * in order: layout first, then title, views, data and listeners, since the later steps use views
 * the layout creates.
 */
package cn.valrolio.zms.base.activity.new_activity;

import android.os.Bundle;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.module.home.fragment.ChiZMSFragment;

/**
 * 吃在马山：标题栏下放 ChiZMSFragment
 */
public class ChiZMSActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chizms);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("吃在马山");
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.container, new ChiZMSFragment()).commit();
    }

    /**
     * initData and setListener are empty; all content comes from the fragment.
     */
    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
    }
}
