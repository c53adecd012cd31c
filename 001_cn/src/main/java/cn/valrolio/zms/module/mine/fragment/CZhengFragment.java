/*
 * Shows a paged list of news items from the favorites list endpoint (category 14) and opens a
 * detail screen when a row is tapped. Data flows from requestWorkDiary through RequestAPIUtil to
 * onSuccessCallBack or onFailureCallBack, which act only on the 1005 tag and then update dataList,
 * the adapter and the refresh view. The three refresh callbacks share pageNum: a header pull
 * resets it to 1, while a footer pull or a scroll to the bottom asks for its current value.
 * initData is empty here, so requests start only from those callbacks.
 */
package cn.valrolio.zms.module.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.adapter.ZhengWuAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CZhengFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
    private View view;
    private TextView de_text;
    private RelativeLayout default_relative;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private ZhengWuAdapter adapter;
    /**
     * Handed to the adapter once in initView and afterwards only cleared or appended to, never
     * replaced, so the success callback just calls notifyDataSetChanged.
     */
    private List<NewsBean> dataList = new ArrayList<>();
    /**
     * Next page to request; it grows only after a non-empty page arrives, e.g. after pages 1 and 2
     * load it is 3.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_c_zheng, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run before setListener, which registers listeners on the refresh_layout
        // and listView that initView looks up.
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        default_relative = (RelativeLayout) view.findViewById(R.id.default_relative);
        de_text = (TextView) view.findViewById(R.id.de_text);
        adapter = new ZhengWuAdapter(mActivity);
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

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean newsBean = (NewsBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // The same StrTrimInt value of the row's id goes into both the detail URL and the
                // "id" extra.
                bundle.putString("url", "https://news-portal.example/api/contents/detail?site_id=1&id="+StringUtil.StrTrimInt(newsBean.getId()));
                bundle.putString("title", StringUtil.StrTrim(newsBean.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(newsBean.getId()));
                bundle.putInt("comments", StringUtil.StrTrimInt(newsBean.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });

    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // Only replies tagged with the 1005 passed in requestWorkDiary are handled here.
        if (tag.endsWith(String.valueOf(1005))) {
            // pageNum is 1 on a header refresh, so old rows are dropped and the response replaces
            // them instead of being appended.
            if (pageNum == 1) {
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
            // A non-empty page is appended and pageNum advanced: page 1 with 10 items leaves 10
            // rows and pageNum 2.
            if (recordList != null && !recordList.isEmpty()) {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                // An empty or null page turns off auto-loading and keeps pageNum, so a later
                // footer pull asks for the same page again.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            }

            // With no rows at all, the list and refresh view are hidden and the placeholder with
            // its text is shown instead.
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
        if (tag.endsWith(String.valueOf(1005))){
            // A failed request only ends the pull or load in progress; pageNum and dataList stay
            // as they were, so the next pull retries the same page.
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }

    }

    private void requestWorkDiary(boolean showLoding, int page) {
        // Favorites of category 14 for the logged-in user's token, ten per page; the tag 1005
        // routes the reply back to the callbacks above.
        String url = "https://news-portal.example/api/favorites/list?site_id=1&category_id=14"+
                "&token="+ DataModule.getInstance().getLoginUserInfo().getToken()+"&page_size=10&page="+page;

        RequestAPIUtil.requestAPI(this, mActivity, url,
                NewsResponseBean.class, true, 1005);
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
        // Re-enables auto-loading switched off by an empty page, then restarts at page 1 so the
        // success callback clears the list.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }
}
