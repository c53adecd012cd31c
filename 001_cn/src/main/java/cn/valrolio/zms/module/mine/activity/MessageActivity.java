/*
 * Lists the user's messages in a pull-to-refresh list, using the news adapter, and pages by the id
 * of the last loaded message. Header refresh, and a 200/200 activity result, reset pageNum to 1
 * and reload. Footer refresh and scrolling to the bottom request the next page with the current
 * pageNum. Replies tagged 1000 arrive in onSuccessCallBack, which clears the list on the first
 * page, appends the new rows, advances pageNum and switches between the list and the empty
 * placeholder. Tapping a row opens the detail screen with its url, title, id and comment count.
 */
package cn.valrolio.zms.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.adapter.ZhengWuAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
    private PullToRefreshView refresh_layout;
    private RelativeLayout default_relative;
    private TextView de_text;
    private ListView listView;

    private ZhengWuAdapter adapter;
    /**
     * Handed to the adapter once in initView; every later change is followed by
     * notifyDataSetChanged.
     */
    private List<NewsBean> dataList =new ArrayList<NewsBean>();
    // 1 为第一页，之后为已加载的最后一条消息的id
    private int pageNum = 1;

    /**
     * Source of the token sent with every message request.
     */
    private UserBean user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("我的消息");
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative=(RelativeLayout) findViewById(R.id.default_relative);
        de_text=(TextView) findViewById(R.id.de_text);
        adapter = new ZhengWuAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void initData() {
        user=DataModule.getInstance().getLoginUserInfo();
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row's NewsBean through the list view.
                NewsBean bean = (NewsBean) listView.getItemAtPosition(position);
                Bundle bundle=new Bundle();
                // The id is used both in the detail URL and as an int extra, and the comment count
                // is passed along for the detail screen.
                bundle.putString("url", "https://service.example/api/contents/detail?site_id=1&id="+ StringUtil.StrTrimInt(bean.getId()));
                bundle.putString("title",StringUtil.StrTrim(bean.getTitle()));
                bundle.putInt("id",StringUtil.StrTrimInt(bean.getId()));
                bundle.putInt("comments", StringUtil.StrTrimInt(bean.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Matches the code 1000 passed in requestWorkDiary, so replies to other requests are
        // ignored here.
        if (tag.endsWith(String.valueOf(1000))){
            // pageNum 1 means a fresh load, so old rows are cleared before the reply is appended.
            if (pageNum==1){
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean responseBean = (NewsResponseBean) t;
            List<NewsBean> recordList = responseBean.getData();
            if (recordList!=null&&!recordList.isEmpty()){
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Example: if the last loaded message has id 57, pageNum becomes 57 and the next
                // footer request sends last_id=57.
                pageNum = dataList.get(dataList.size() - 1).getId();
                refresh_layout.setCanRefresh();
            }else {
                // An empty page turns off auto-loading at the bottom; onHeaderRefresh turns it
                // back on.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            }
            // Shows the list when it holds rows, otherwise the 暂无数据 placeholder.
            if (dataList!=null&&!dataList.isEmpty()){
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }else {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText("暂无数据");
            }
        }
    }
    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        // On failure both refresh indicators are stopped and the loaded rows stay as they are.
        if (tag.endsWith(String.valueOf(1000))){
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    private void requestWorkDiary( boolean showLoading,int page) {
        // page becomes last_id, and 1000 is the tag suffix that both callbacks check.
        RequestAPIUtil.requestAPI(this, "https://service.example/api/messages/owns?site_id=1&last_id=" + page + "&token=" + user.getToken(), NewsResponseBean.class, true, 1000);
    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestWorkDiary(false,pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto-loading back on if an earlier empty page switched it off, then restarts from
        // the first page.
        if (!refresh_layout.isCanAutoRefresh()){
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false,pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 200/200 result from a launched screen forces a reload from the first page.
        if (requestCode==200&&resultCode==200){
            if (!refresh_layout.isCanAutoRefresh()){
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false,pageNum);
        }
    }
}
