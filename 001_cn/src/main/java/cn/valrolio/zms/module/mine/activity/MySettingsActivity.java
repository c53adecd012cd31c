/*
 * Settings screen with a message-push toggle stored through DataModule, the current cache size
 * with a row that clears it, the app version, and links to the feedback and about screens.
 * initData sets the toggle from the stored state before setListener attaches the change listener,
 * so loading the saved value does not write it back. Clearing the cache runs in an AsyncTask off
 * the UI thread, with a loading indicator shown before it starts and stopped when it finishes.
 * When clearing ends, the size label is read again.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.activity.mine.AboutActivity;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.pub.util.PublicUtil;

/**
 * 我的设置
 */

public class MySettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton settings_message;
    private TextView text_cache, text_version_updating, text_user_feedback, text_aboutus;
    private RelativeLayout relative_cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.mine_setting_title));
    }

    @Override
    public void initView() {
        settings_message = (ToggleButton) findViewById(R.id.settings_message);
        text_cache = (TextView) findViewById(R.id.text_cache);
        relative_cache = (RelativeLayout) findViewById(R.id.relative_cache);
        text_version_updating = (TextView) findViewById(R.id.text_version_updating);
        text_user_feedback = (TextView) findViewById(R.id.text_user_feedback);
        text_aboutus = (TextView) findViewById(R.id.text_aboutus);

    }

    @Override
    public void initData() {
        // Runs before the listener is attached, so this setChecked does not call
        // setMessagePushState.
        settings_message.setChecked(DataModule.getInstance().isMsgPushEnable());
        text_cache.setText(PublicUtil.getCacheSize());
        // Fills the mine_version format string with the installed version name.
        text_version_updating.setText(getString(R.string.mine_version, MyUtil.getVersionName(this)));
    }

    @Override
    public void setListener() {
        settings_message.setOnCheckedChangeListener(this);
        text_version_updating.setOnClickListener(this);
        text_user_feedback.setOnClickListener(this);
        relative_cache.setOnClickListener(this);
        text_aboutus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_cache:
                // Shown before the task starts; onPostExecute stops it.
                showLoading("正在清除缓存…");
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return PublicUtil.cleanAppCache(MySettingsActivity.this);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        stopLoading();
                        // Reads the cache size again after clearing; the same toast is shown
                        // whatever cleanAppCache returned.
                        text_cache.setText(PublicUtil.getCacheSize());
                        ToastUtil.showToast("缓存已清除");
                    }
                }.execute();
                break;
            case R.id.text_user_feedback:
                skip(FeedbackActivity.class, false);
                break;
            case R.id.text_aboutus:
                skip(AboutActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change of the toggle stores the new push state immediately.
        DataModule.getInstance().setMessagePushState(isChecked);
    }
}
