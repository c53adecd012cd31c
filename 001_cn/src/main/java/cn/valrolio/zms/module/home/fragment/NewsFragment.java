/*
 * Shows a paged list of news items from the content category whose id is the sortType argument,
 * and opens the detail screen for a tapped item. Pages of ten are requested through
 * RequestAPIUtil. A pull down resets pageNum to 1 and reloads, while a pull up or a scroll to the
 * bottom asks for page pageNum. onSuccessCallBack clears the list when pageNum is 1, appends the
 * page, and advances pageNum only on a non-empty page, so a refresh replaces the list.
 */
package cn.valrolio.zms.module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.adapter.NewsAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    private View view;
    private ListView listView;
    private NewsAdapter adapter;
    private List<NewsBean> shopList = new ArrayList<>();
    private PullToRefreshView refresh_layout;
    /**
     * Next page to request; while it is 1, the next response replaces shopList instead of
     * extending it.
     */
    private int pageNum = 1;
    private int sortType = 0;
    private int serviceType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_factory_shop, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null && !bundle.isEmpty()) {
            // With no arguments, sortType stays 0 and is used as the category id in every request.
            sortType = StringUtil.StrTrimInt(bundle.getInt("type"));
            serviceType = StringUtil.StrTrimInt(bundle.getInt("serviceType"));
        }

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
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new NewsAdapter(mActivity);
        listView.setAdapter(adapter);
        // shopList is filled in onSuccessCallBack, which calls notifyDataSetChanged after each
        // change.
        adapter.setData(shopList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NewsBean  news = (NewsBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // The detail screen gets the item's id both in the url and under "id", with
                // content_type fixed at 1.
                bundle.putString("url", "https://content-hub.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId()));
                bundle.putString("title",StringUtil.StrTrim(news.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                bundle.putString("img_url",news.getImage_url());
                bundle.putInt("content_type", 1);
                bundle.putInt("comments",StringUtil.StrTrimInt(news.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void loadingData(boolean isShowProgressDialog, int pageNo) {
        // The tag is 1001 + sortType + serviceType; for example, sortType 5 and serviceType 2 give
        // 1008, and onSuccessCallBack accepts any tag ending in that number.
        RequestAPIUtil.requestAPI(this, mActivity, "https://content-hub.example/api/contents/list?category_id=" + sortType + "&page_size=10&page=" + pageNo,
                NewsResponseBean.class, true,  1001 + sortType + serviceType);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(1001 + sortType + serviceType))) {
            // Because clearing waits for the response, the old rows stay on screen while a refresh
            // is loading.
            if (pageNum == 1)
                shopList.clear();
            // Only the spinner of the pull that started the request is closed.
            if (refresh_layout.isHead())
                refresh_layout.onHeaderRefreshComplete();
            if (refresh_layout.isFoot())
                refresh_layout.onFooterRefreshComplete();
            NewsResponseBean response = (NewsResponseBean) t;
            List<NewsBean> list = response.getData();
            // An empty or null page stops auto loading.
            if (list == null || list.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                if (pageNum > 1 && list != null)
                    shopList.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                shopList.addAll(list);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            }
        }
    }


    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        // pageNum is unchanged, so the next pull up asks for the same page again.
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setDoneRefresh(failureMsg);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Auto loading is turned off by an empty page or a failure, so it is switched back on
        // before reloading from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        loadingData(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // pageNum already points past the last non-empty page; after page 1 succeeds it is 2, so
        // this asks for page 2.
        loadingData(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        loadingData(false, pageNum);
    }
}
