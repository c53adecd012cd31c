/*
 * Shows a looked-up approval as text. Each value from the "LIST" extra is paired with the field
 * name at the same index of search_ban_fields, one pair per line.
 */
package cn.valrolio.zms.module.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 办件结果: the approval's fields that SearchBanActivity read ("LIST", in its tag order), each
 * under its name, or that nothing was found when "TAG" is "no".
 */
public class SearchJieguoActivity extends BaseActivity {

    private TextView tv_jieguo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_jieguo);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle("办件结果");
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_jieguo = (TextView) findViewById(R.id.tv_jieguo);
    }

    @Override
    public void initData() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("LIST");
        // A missing list is treated like a "no" result, so the screen always shows some text.
        if ("no".equals(getIntent().getStringExtra("TAG")) || list == null) {
            tv_jieguo.setText("没有查询到该办件");
            return;
        }
        String[] names = getResources().getStringArray(R.array.search_ban_fields);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Values past the end of the names array get an empty label; with 5 names, for
            // example, the sixth value prints as "：value".
            sb.append(i < names.length ? names[i] : "").append("：").append(list.get(i)).append("\n");
        }
        tv_jieguo.setText(sb.toString());
    }

    @Override
    public void setListener() {
    }
}
