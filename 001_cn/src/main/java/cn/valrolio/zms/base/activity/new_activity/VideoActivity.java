/*
 * Picks one video list fragment from the TAG extra: on-demand, live scene, or otherwise the TV
 * live list. The same TAG string is shown as the title, so callers must pass one of these exact
 * values.
 */
package cn.valrolio.zms.base.activity.new_activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseFragmentActivity;
import cn.valrolio.zms.module.video.fragment.LiveListFragment;
import cn.valrolio.zms.module.video.fragment.LiveShiListFragment;
import cn.valrolio.zms.module.video.fragment.VodListFragment;

/**
 * 视频：按 TAG 显示电视直播、栏目点播或实景直播的列表
 */
public class VideoActivity extends BaseFragmentActivity {

    /** 电视直播的频道列表 */
    private static final String LIVE_TV_URL = "http://app.broadcaster.example/api/ms_live.php?type=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        String tag = getIntent().getStringExtra("TAG");
        // Title and back button are set before the saved-state check, so they are also set up on
        // recreation.
        setTitle(tag);
        enableReturnButton();
        if (savedInstanceState != null) {
            return; // 列表页由 FragmentManager 恢复
        }
        Fragment fragment;
        if ("栏目点播".equals(tag)) {
            fragment = new VodListFragment();
        } else if ("实景直播".equals(tag)) {
            fragment = new LiveShiListFragment();
        } else {
            Bundle args = new Bundle();
            args.putString("url", LIVE_TV_URL);
            args.putString("tag", "spzb");
            fragment = new LiveListFragment();
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.video_container, fragment).commit();
    }
}
