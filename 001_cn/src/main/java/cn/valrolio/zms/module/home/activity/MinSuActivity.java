/*
 * Shows a paged folk-customs news list from a list endpoint (category 4, ten items per page)
 * inside a PullToRefreshView. Tapping an item opens DetailNewsActivity with the URL, title, id,
 * image URL, a content_type of 1 and the comment count. Requests carry code 1000, and the success
 * and failure callbacks act only on tags ending in "1000". pageNum is the shared paging cursor:
 * header refresh and a returning result with codes 200/200 both reset it to 1 and reload, a
 * non-empty page advances it, and footer or scroll-bottom loads request the current value.
 * onCreate and initData issue no request themselves.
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
import cn.valrolio.zms.module.home.adapter.MinSuAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 民俗风情
 */

public class MinSuActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private ListView listView;
    private MinSuAdapter adapter;
    private PullToRefreshView refresh_layout;
    private TextView de_text;
    /**
     * Bound to the adapter in initView and then changed only in place, so notifyDataSetChanged
     * picks up every change.
     */
    private List<NewsBean> dataList = new ArrayList<>();
    private RelativeLayout default_relative;
    /**
     * The next page to request. It starts at 1 and goes back to 1 on every full reload.
     */
    private int pageNum = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengwu);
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
        setTitle("民俗风情");
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        adapter = new MinSuAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch has only a default case, so clicks here do nothing beyond the base handling.
        switch (v.getId()) {
            default:
                break;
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean news = (NewsBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                String url = "https://backend.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId());
                bundle.putString("url", url);
                bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                // Unlike the traffic list, this screen also passes the image URL and content_type
                // 1 to the detail screen.
                bundle.putString("img_url", news.getImage_url());
                bundle.putInt("content_type", 1);
                bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));
                skip(DetailNewsActivity.class, bundle, false);

            }
        });

    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(1000))) {
            // A page-1 response replaces the existing items rather than appending to them.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Completes whichever of header or footer refresh is currently active.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean responseBean = (NewsResponseBean) t;
            List<NewsBean> recordList = responseBean.getData();
            // An empty or null page disables auto refresh and does not advance pageNum, so the
            // next footer load repeats the same page.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // Each non-empty page advances the cursor by one, for example from 3 to 4 after
                // the third page loads.
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            // dataList is never null. The placeholder "暂无数据" shows only when no items have been
            // accumulated, and both the list and the refresh view are hidden then.
            if (dataList == null || dataList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText("暂无数据");
            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        if (tag.endsWith(String.valueOf(1000))) {
            // Both completions are called because the handler cannot tell which refresh mode
            // issued the failed request.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    private void requestWorkDiary(boolean isCache, int page) {
        String url = "https://backend.example/api/contents/list?category_id=4&page_size=10&page=" + page;
        // The 1000 here must stay in step with the "1000" tag checks in both callbacks.
        RequestAPIUtil.requestAPI(this, url, NewsResponseBean.class, true, 1000);
    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto refresh back on, since an earlier empty page may have switched it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // Reset before the request so that onSuccessCallBack clears the old items.
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }


    /**
     * @Description: 跳转Activity后返回到此Activity调用该方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when both the request code and the result code equal 200; any
        // other result leaves the list as it is.
        if (requestCode == 200 && resultCode == 200) {
            if (!refresh_layout.isCanAutoRefresh()) {
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false, pageNum);
        }
    }

}
