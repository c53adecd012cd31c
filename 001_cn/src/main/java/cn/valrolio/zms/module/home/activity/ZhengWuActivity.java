/*
 * Shows a paged list of news items from a content-list endpoint (category 14, ten items per page)
 * with pull-to-refresh. Pulling the header reloads from page 1; pulling the footer or scrolling to
 * the bottom asks for the next page. Responses come back through onSuccessCallBack and
 * onFailureCallBack, which recognise them by Action.GET_ZHENG_FU. The field pageNum is shared by
 * all these paths: header refresh and a 200/200 activity result reset it to 1, and each non-empty
 * page advances it. Tapping a row opens DetailNewsActivity with that item's detail URL, title, id
 * and comment count.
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
import cn.valrolio.zms.common.constant.Action;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.ZhengWuAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有政务列表
 */
public class ZhengWuActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private ListView listView;
    private ZhengWuAdapter adapter;
    private List<NewsBean> dataList = new ArrayList<>();
    /**
     * Next page to request. It advances only after a non-empty page arrives, so after a failed or
     * empty request the same page is asked for again.
     */
    private int pageNum = 1;
    private PullToRefreshView refresh_layout;
    /**
     * Empty-state panel shown in place of the list when no rows are loaded; de_text carries its
     * message.
     */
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
        setTitle("政务信息");
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);
        adapter = new ZhengWuAdapter(ZhengWuActivity.this);
        listView.setAdapter(adapter);
        // The adapter holds this same dataList instance, so later clear/addAll calls followed by
        // notifyDataSetChanged refresh the list without calling setData again.
        adapter.setData(dataList);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_left:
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
                // The cast assumes the adapter returns NewsBean objects from its item lookup.
                NewsBean item = (NewsBean) listView.getItemAtPosition(position);
                //跳转到详情
                Bundle bundle = new Bundle();
                // The id is converted with StrTrimInt and appended to the detail URL; the same int
                // is also passed separately as "id".
                String url = "https://api.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(item.getId());
                bundle.putString("url", url);
                bundle.putString("title", StringUtil.StrTrim(item.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(item.getId()));
                bundle.putInt("content_type", 1);
                bundle.putInt("comments", StringUtil.StrTrimInt(item.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });
    }


    @Override
    public <T> void onSuccessCallBack(T response, String apiId) {
        super.onSuccessCallBack(response, apiId);
        // Only responses whose apiId ends with the decimal form of GET_ZHENG_FU are handled, which
        // is the id requestWorkDiary passes.
        if (apiId.endsWith(String.valueOf(Action.GET_ZHENG_FU))) {
            // Page 1 means a fresh load, so old rows are dropped before appending. Example: after
            // a header refresh pageNum is 1, the list is cleared, 10 rows are added and pageNum
            // becomes 2.
            if (pageNum == 1) {
                dataList.clear();
            }

            // Both spinners are checked because either gesture may have started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean responseBean = (NewsResponseBean) response;
            List<NewsBean> recordList = responseBean.getData();
            // An empty page marks the end of the data. Auto-loading is switched off so reaching
            // the bottom stops requesting, and pageNum is not advanced.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            }

            // dataList is created with the field, so in practice this tests for emptiness. When it
            // is empty, the placeholder replaces both the list and the refresh layout.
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
    public void onFailureCallBack(String errorMsg, String apiId) {
        super.onFailureCallBack(errorMsg, apiId);
        // Both spinners are stopped whichever gesture started the request; pageNum is unchanged,
        // so a retry asks for the same page.
        if (apiId.endsWith(String.valueOf(Action.GET_ZHENG_FU))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }


    private void requestWorkDiary(boolean showDialog, int pageNum) {
        // Category and page size are fixed; only the page number varies.
        String url = "https://api.example/api/contents/list?category_id=14&page_size=10&page=" + pageNum;
        RequestAPIUtil.requestAPI(ZhengWuActivity.this, url, NewsResponseBean.class, true, Action.GET_ZHENG_FU);
    }


    /**
     * Both bottom triggers load pageNum, which already points at the page after the last one
     * received.
     */
    @Override
    public void onScrollBottomRefresh(int lastVisibleItem) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Re-enables auto-loading, which an empty page may have turned off, so the reloaded list
        // can paginate again.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A returning screen reporting result 200 for request 200 triggers the same full
            // reload as a header refresh.
            case 200:
                if (resultCode == 200) {
                    if (!refresh_layout.isCanAutoRefresh()) {
                        refresh_layout.setCanAutoRefresh(true);
                    }
                    pageNum = 1;
                    requestWorkDiary(false, pageNum);
                }
                break;
        }
    }

}
