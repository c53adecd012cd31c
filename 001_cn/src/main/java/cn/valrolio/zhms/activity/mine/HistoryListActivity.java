/*
 * Hosts CollectFragment with MARK "历史". Its static show helper is also used by the push message
 * screen to place a fragment with a MARK argument.
 */
package cn.valrolio.zhms.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.valrolio.zhms.fagment.CollectFragment;

/**
 * 历史记录：CollectFragment 的“历史”页
 */
public class HistoryListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            show(this, new CollectFragment(), "历史");
        }
    }

    /**
     * 把 fragment 连同它的 MARK 放进页面
     */
    static void show(FragmentActivity activity, Fragment fragment, String mark) {
        Bundle arguments = new Bundle();
        arguments.putString("MARK", mark);
        // Arguments are set before the commit, so the fragment can read MARK when it is created.
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
