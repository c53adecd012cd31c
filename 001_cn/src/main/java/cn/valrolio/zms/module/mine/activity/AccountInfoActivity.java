/*
 * Account info screen with two text entries, basic info and change password, under the standard
 * title bar. onCreate runs initTitle, initView, initData and setListener in that order, so the
 * views are found before listeners are attached to them.
 */
package cn.valrolio.zms.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;

/*
*  个人信息详情页
*/
public class AccountInfoActivity extends BaseActivity {

    private TextView text_basic_info;
    private TextView text_change_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accoutinfo);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle(getString(R.string.mine_info));
    }

    @Override
    public void initView() {
        text_basic_info = (TextView) findViewById(R.id.text_basic_info); // 基本信息
        text_change_password = (TextView) findViewById(R.id.text_change_password); // 更改密码相关

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        text_basic_info.setOnClickListener(this);
        text_change_password.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both views send their clicks here, but the switch has only a default branch, so clicks
        // are handled by BaseActivity.onClick alone.
        switch (id) {
        default:
            break;
        }
    }
}
