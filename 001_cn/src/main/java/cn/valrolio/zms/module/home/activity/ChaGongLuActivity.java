/*
 * Shows a paged news list in a pull-to-refresh ListView and opens a detail screen when an item is
 * tapped. Pulling down, pulling up, scrolling to the bottom, or a returning screen with request
 * and result code 200 all call requestWorkDiary with the shared pageNum, which asks for ten items
 * per page under request code 1000. onSuccessCallBack clears dataList for page 1, appends the
 * page, advances pageNum and switches between the list and the empty placeholder.
 * onFailureCallBack only stops the refresh indicators, so pageNum is unchanged and the same page
 * is asked for next time.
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
import cn.valrolio.zms.module.home.adapter.ChaGongLuAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查攻略 界面
 *
 */
public class ChaGongLuActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    //数据列表
    private List<NewsBean> dataList = new ArrayList<NewsBean>();
    //页码
    private int pageNum = 1;

    private ListView listView;
    private PullToRefreshView refresh_layout;//下拉刷新
    private ChaGongLuAdapter adapter;
    private RelativeLayout default_relative;
    private TextView de_text;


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
        setTitle("查攻略");
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);

        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);

        adapter = new ChaGongLuAdapter(this);
        listView.setAdapter(adapter);
        // The adapter is handed dataList itself, and onSuccessCallBack changes that same list
        // before calling notifyDataSetChanged.
        adapter.setData(dataList);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * Left empty, so this class starts no request at creation; its requests come from the refresh
     * callbacks and onActivityResult.
     */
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

               // The row object is read back from the list view, so it is the NewsBean at that
               // position in dataList.
               NewsBean news = (NewsBean)listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // The item id goes both into the detail address and into the bundle as an int, and
                // content_type is fixed at 1 for every item opened from this list.
                bundle.putString("url", "https://portal.example/api/contents/detail" + "?site_id=1&id="+ StringUtil.StrTrimInt(news.getId()));
                bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                bundle.putString("img_url", news.getImage_url());
                bundle.putInt("content_type", 1);
                bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });
    }

    @Override
    public <T> void onSuccessCallBack(T result, String successTag) {
        super.onSuccessCallBack(result, successTag);
        // Handles only tags ending in 1000, the code requestWorkDiary passes to requestAPI; other
        // tags are left to the base class.
        if (successTag.endsWith(String.valueOf(1000))) {
            // Clearing before appending makes page 1 replace the whole list, so a pull-down never
            // duplicates rows; an empty first page therefore leaves the list empty.
            if (pageNum == 1) {
                dataList.clear();
            }
            // Only the indicator that is currently running is stopped.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean responseBean = (NewsResponseBean) result;
            List<NewsBean> recordList = responseBean.getData();
            // Example: after a pull-down pageNum is 1; ten items arrive, dataList holds 10 and
            // pageNum becomes 2, so the next pull-up asks for page 2.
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

            // The placeholder replaces both the list and the refresh layout, so with no rows there
            // is no pull surface left on screen until another reload fills dataList.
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
    public void onFailureCallBack(String failureMsg, String failureTag) {
        super.onFailureCallBack(failureMsg, failureTag);
        // Both indicators are stopped regardless of which one started the request; pageNum is not
        // touched.
        if (failureTag.endsWith(String.valueOf(1000))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    /**
     * 请求获取数据列表
     *
     * @param showLoadingDialog
     * @param pageNum
     */
    private void requestWorkDiary(boolean showLoadingDialog, int pageNum) {
        // Ten items per page; the page number comes from the argument, and the result is parsed as
        // NewsResponseBean under code 1000.
        RequestAPIUtil.requestAPI(this,"https://portal.example/api/contents/list" + "?category_id=34&page_size=10&page=" + pageNum, NewsResponseBean.class, true, 1000);
    }

    @Override
    public void onScrollBottomRefresh(int currentLocation) {
        // Bottom scroll and pull-up both fetch the page after the last one loaded, because pageNum
        // was already advanced on success.
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Auto refresh may have been switched off by an empty page, so it is turned back on before
        // restarting from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the pair 200/200 triggers a reload, which restarts paging from page 1 exactly like
        // a pull-down.
        if (requestCode == 200 && resultCode == 200) {
            if (!refresh_layout.isCanAutoRefresh()) {
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false, pageNum);
        }
    }

}
