/*
 * Shows a paged list of content items for the category_id and title passed in the starting intent,
 * ten items per request. Pull-down refresh resets pageNum to 1, while pulling up or scrolling to
 * the bottom requests the current pageNum. Every reply arrives in onSuccessCallBack under tag
 * 1000, which clears the list on page 1, appends the records and advances pageNum. An empty page
 * turns off automatic loading until the next pull-down refresh, and an empty list is replaced by a
 * placeholder. Tapping an item opens DetailNewsActivity with its id, title, image and comment
 * count.
 */
package cn.valrolio.zms.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.NewsAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：镇属专栏页面
 */

public class Town_Activity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private ListView listView;
    private PullToRefreshView refresh_layout;
    private RelativeLayout default_relative;
    private TextView de_text;
    private NewsAdapter adapter;
    /**
     * The adapter holds this same list, so records appended here show up after
     * notifyDataSetChanged.
     */
    private List<NewsBean> dataList = new ArrayList<NewsBean>();
    /**
     * The next page to request; while it is 1, the next reply replaces the list instead of
     * extending it.
     */
    private int pageNum = 1;// 数据分页页码
    private String title;
    private String category_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengwu);
        // Both extras are read before initTitle and the requests use them; a missing category_id
        // is concatenated as "null" into the request URL.
        title = getIntent().getStringExtra("TITLE");
        category_id = getIntent().getStringExtra("category_id");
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
        setTitle(title);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        adapter = new NewsAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Takes the bean from the list view at the tapped position and sends its id both
                // inside the detail URL and as an int, with content_type 1.
                NewsBean bean = (NewsBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://backend.example/api/contents/detail?site_id=1&id="
                        + StringUtil.StrTrimInt(bean.getId()));
                bundle.putString("title", StringUtil.StrTrim(bean.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(bean.getId()));
                bundle.putString("img_url", bean.getImage_url());
                bundle.putInt("content_type", 1);
                bundle.putInt("comments", StringUtil.StrTrimInt(bean.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(1000))) {
            // pageNum is 1 only at start or after a reload from page 1, so this reply replaces the
            // list.
            if (pageNum == 1) { // 刷新
                dataList.clear();
            }
            // Ends whichever refresh animation is running before the data is applied.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean bean = (NewsResponseBean) t;
            List<NewsBean> recordList = bean.getData();

            // For example, if page 1 returns ten records, the list holds ten and pageNum becomes
            // 2. A later empty page leaves pageNum unchanged and stops automatic loading.
            if (recordList != null && !recordList.isEmpty()) {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            }

            // The placeholder decision looks at the whole list, not the last page, so an empty
            // later page keeps earlier items visible.
            if (dataList != null && !dataList.isEmpty()) {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            } else {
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
        // On failure both refresh states end while pageNum and the list stay as they were, so the
        // next pull asks for the same page again.
        if (tag.endsWith(String.valueOf(1000))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    /**
     * 列表数据请求
     *
     * @param showLoading 是否展示Loading对话框
     * @param page        数据分页页码
     */
    private void requestWorkDiary(boolean showLoading, int page) {
        RequestAPIUtil.requestAPI(this, "https://backend.example/api/contents/list?category_id=" + category_id
                + "&page_size=10&page=" + page, NewsResponseBean.class, showLoading,
                1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests pageNum without advancing it; it only grows when a reply with records arrives.
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables the automatic loading that an empty page switched off, then restarts from
        // page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int scrollDirect) {
        // Same request as a footer pull, for the same pageNum.
        requestWorkDiary(false, pageNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen that reports 200 for request code 200 triggers a reload from page 1,
        // like a pull-down refresh.
        if (requestCode == 200 && resultCode == 200) {
            if (!refresh_layout.isCanAutoRefresh()) {
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false, pageNum);
        }
    }
}
