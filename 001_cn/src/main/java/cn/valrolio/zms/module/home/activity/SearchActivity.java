/*
 * Runs a title search against the news content service and shows the hits in a pull-to-refresh
 * list. The keyboard's search action stores the query in content, resets pageNum to 1 and requests
 * a page. onSuccessCallBack clears the list on page 1, appends each non-empty page and advances
 * pageNum, so footer pulls and scroll-to-bottom events both fetch the next page with the same
 * query. A header pull reloads page 1, but only after a search has run. Tapping a hit opens
 * DetailNewsActivity with a detail URL built from the item's id.
 */
package cn.valrolio.zms.module.home.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.SearchAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private EditText searchText;
    private ListView listView;
    private SearchAdapter adapter;

    /**
     * Rows shown by the adapter; the response handler changes this list and then notifies the
     * adapter.
     */
    private List<NewsBean> dataList = new ArrayList<>();
    private PullToRefreshView refresh_layout;

    /**
     * Next page to request, starting at 1; it grows only when a page comes back with rows.
     */
    private int pageNum = 1;
    private String content = "";
    private RelativeLayout default_relative;//默认背景
    private TextView de_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initTitle();

        initView();

        initData();

        setListener();
    }

    @Override
    public void initTitle() {
    }

    /**
     * Set by the first keyboard search; until then a header pull only stops its indicators and
     * makes no request.
     */
    private boolean searched = false;


    @Override
    public void initView() {
        searchText = (EditText) findViewById(R.id.searchText);
        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);

        adapter = new SearchAdapter(SearchActivity.this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

        //搜索
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled and consumed; other editor actions return false
                // and keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ((InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Shows the list area again, because the first scroll-to-bottom event hides it
                    // and an empty result hides it too.
                    refresh_layout.setVisibility(View.VISIBLE);
                    refresh_layout.setVisibility(View.VISIBLE);

                    searched = true;
                    content = searchText.getText().toString();
                    // Resetting to page 1 makes the response handler clear the previous query's
                    // rows before adding the new ones.
                    pageNum = 1;
                    requestWorkDiary(false, pageNum, content);

                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        refresh_layout.setOnScrollBottomListener(this);//手机上滑自动加载

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean newsBean = (NewsBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://cms.news-cloud.example/api/contents/detail?site_id=1&id="
                        + StringUtil.StrTrimInt(newsBean.getId()));
                bundle.putString("title", StringUtil.StrTrim(newsBean.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(newsBean.getId()));
                // Results opened from search always carry content_type 1.
                bundle.putInt("content_type", 1);
                bundle.putInt("comments", StringUtil.StrTrimInt(newsBean.getComments()));
                skip(DetailNewsActivity.class, bundle, false);

            }
        });
    }


    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        super.onSuccessCallBack(result, tag);

        // Responses with other tags fall through this method untouched.
        if (tag.endsWith(String.valueOf(1000))) {
            // pageNum is still 1 here because it is incremented only further down. So a new search
            // or header reload replaces the rows instead of appending to them.
            if (pageNum == 1) {
                dataList.clear();
            }

            // Ends whichever refresh indicator, header or footer, started this request.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            NewsResponseBean responseBean = (NewsResponseBean) result;
            List<NewsBean> recordList = responseBean.getData();

            // A missing or empty page stops automatic loading and leaves pageNum unchanged, so a
            // later footer pull asks for the same page again. For example, after page 1 returns 10
            // rows pageNum is 2, and an empty page 2 leaves it at 2.
            if (recordList == null || recordList.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            } else {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                // After rows arrive, the next request asks for the following page; 1 becomes 2
                // after the first batch.
                pageNum++;
                refresh_layout.setCanRefresh();
            }

            // With no rows at all, the list and refresh layout are hidden and the placeholder
            // shows 暂无数据 (no data).
            if(dataList == null ||dataList.isEmpty()){
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText("暂无数据");
            }else{
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String tag) {
        super.onFailureCallBack(errorMsg, tag);

        // Both indicators are stopped on failure; pageNum is left alone, so the next pull retries
        // the same page.
        if (tag.endsWith(String.valueOf(1000))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    /**
     * The isfresh parameter is not read. Page size is fixed at 10, and content goes into the query
     * URL-encoded.
     */
    private void requestWorkDiary(boolean isfresh, int pageNum, String content) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://cms.news-cloud.example/api/contents/search?");
        builder.append("title=").append(Uri.encode(content));
        builder.append("&page_size=").append(10);
        builder.append("&page=").append(pageNum);

        // The 1000 passed here is the code that both callbacks test the end of the tag against.
        RequestAPIUtil.requestAPI(SearchActivity.this, builder.toString(),
                NewsResponseBean.class, true, 1000);
    }

    /**
     * The first scroll-to-bottom comes from the empty list's first layout, before any search; it
     * only sets this flag and hides the list. Later ones load the next page.
     */
    boolean isfresh = false;

    @Override
    public void onScrollBottomRefresh(int visibleItem) {
        if (isfresh) {
            // Later bottom events fetch pageNum, which already points past the last loaded page.
            requestWorkDiary(false, pageNum, content);
        } else {
            isfresh = !isfresh ? true : false;
            refresh_layout.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull fetches the page after the last loaded one, using the current query.
        requestWorkDiary(false, pageNum, content);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (searched) {
            if (!refresh_layout.isCanAutoRefresh()) {
                // Re-enables the automatic loading that an earlier empty page switched off.
                refresh_layout.setCanAutoRefresh(true);
            }
            // Starting again from page 1 makes the success handler replace the rows.
            pageNum = 1;
            requestWorkDiary(false, pageNum, content);
        } else {
            searched = false;
            // There is no query yet, so the pull just ends its own indicators.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }
}
