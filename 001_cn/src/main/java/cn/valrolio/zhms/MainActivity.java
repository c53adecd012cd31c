/*
 * Hosts four tab fragments in one container and switches them by the bottom RadioGroup. All four
 * are added once and then only shown or hidden, so each keeps its views and state across switches.
 * Selection is mapped by child index, so the tabs order must match the button order.
 */
package cn.valrolio.zhms;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioGroup;

import cn.valrolio.zhms.fagment.AttentionFragment;
import cn.valrolio.zhms.fagment.MineFragment;
import cn.valrolio.zhms.fagment.RongFragment;
import cn.valrolio.zhms.fagment.ServiceFragment;

/**
 * 主页面：底部四个 tab（新闻、爆料、服务、我的），切换时显示对应的 fragment
 */
public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Entry i pairs with child i of R.id.main_tabs; reordering one without the other shows the
     * wrong page.
     */
    private Fragment[] tabs = {new RongFragment(), new AttentionFragment(), new ServiceFragment(), new MineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            transaction.add(R.id.main_container, tab).hide(tab);
        }
        transaction.show(tabs[0]).commit();
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Example: checking the third button shows tabs[2] and hides the other three in one
            // commit.
            if (group.getChildAt(i).getId() == checkedId) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commit();
    }
}
