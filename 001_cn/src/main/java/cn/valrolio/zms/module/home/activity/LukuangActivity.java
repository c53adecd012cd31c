/*
 * Shows a paged news list from a list endpoint (category 17, ten items per page) inside a
 * PullToRefreshView, and opens DetailNewsActivity for a tapped item. Requests go out through
 * RequestAPIUtil with code 1000, and results come back in onSuccessCallBack or onFailureCallBack,
 * which act only on tags ending in "1000". pageNum is the shared cursor: a header refresh resets
 * it to 1, a non-empty successful page increments it, and footer or scroll-bottom loads request
 * whatever page it currently holds. Neither onCreate nor initData issues a request of its own.
 */
package cn.valrolio.zms.module.home.activity;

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
import cn.valrolio.zms.module.home.adapter.LukuangAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通信息列表
 */

public class LukuangActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {
    private ListView listView;
    private LukuangAdapter adapter;
    private PullToRefreshView refresh_layout;
    private TextView de_text;
    /**
     * The same list instance is handed to the adapter in initView. Later clear and addAll calls
     * change it in place, so notifyDataSetChanged is enough to refresh the view.
     */
    private List<NewsBean> dataList = new ArrayList<>();
    private RelativeLayout default_relative;
    /**
     * The next page number to request, starting at 1.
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
    public void initTitle() {
        setTitleLeft();
        setTitle("交通信息");
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        adapter = new LukuangAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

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
                // The item id is trimmed and converted to an int to build the detail URL. The same
                // int is also passed separately as "id".
                String url = "https://backend.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId());
                bundle.putString("url", url);
                bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });

    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(1000))) {
            // When page 1 was requested, the old items are dropped first, so a header refresh
            // replaces the list instead of appending to it.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Only the refresh mode that is currently active gets completed.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean responseBean = (NewsResponseBean) t;
            List<NewsBean> recordList = responseBean.getData();
            // An empty or null page turns off auto refresh and leaves pageNum unchanged, so a
            // later footer load asks for the same page again.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // For example, after page 1 returns 10 items, pageNum becomes 2 for the next
                // footer load.
                pageNum++;
                refresh_layout.setCanRefresh();
            }
            // dataList is never null here. The empty state appears when the accumulated list has
            // no items, for example when page 1 comes back empty.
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
            // Both header and footer are completed because the handler does not check which one
            // started the request.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    private void requestWorkDiary(boolean isCache, int page) {
        String url = "https://backend.example/api/contents/list?category_id=17&page_size=10&page=" + page;
        // The code 1000 passed here is what the "1000" tag suffix checks in the callbacks match
        // against.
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
        // Turns auto refresh back on in case an earlier empty page switched it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // Resetting to 1 makes the success handler clear the old items.
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }


}
