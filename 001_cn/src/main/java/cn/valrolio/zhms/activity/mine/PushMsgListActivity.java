/*
 * Hosts PushFragment with MARK "推送", added through HistoryListActivity.show only on first
 * creation.
 */
package cn.valrolio.zhms.activity.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.valrolio.zhms.fagment.PushFragment;

/**
 * 消息：推送历史（PushFragment 的“推送”页）
 */
public class PushMsgListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            HistoryListActivity.show(this, new PushFragment(), "推送");
        }
    }
}
