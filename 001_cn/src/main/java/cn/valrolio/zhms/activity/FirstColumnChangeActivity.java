/*
 * Lists the names of columns passed in the intent and returns the tapped row's index with result
 * code 9. Names are added in list order, so the returned POSITION indexes the same list the caller
 * sent.
 */
package cn.valrolio.zhms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.valrolio.zhms.bean.ClummBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表：点击一个栏目，把它的位置作为 POSITION 返回（结果码 9）
 */
public class FirstColumnChangeActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list travels as a Serializable inside the "bundle" extra; when the list is absent
        // the screen shows an empty list.
        List<ClummBean> list = (List<ClummBean>) getIntent().getBundleExtra("bundle").getSerializable("list");
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (ClummBean bean : list) {
                names.add(bean.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(9, new Intent().putExtra("POSITION", position));
        finish();
    }
}
