/*
 * Shows a paged list of people entries from the favorites list endpoint (category 9), loaded ten
 * per page with the login token. loadingData sends a request tagged 1004; onSuccessCallBack acts
 * on that tag, fills shopList and the adapter, and advances pageNum. onHeaderRefresh resets
 * pageNum to 1, while footer pulls and scrolling to the bottom request the current page. Unlike
 * the reply handler, the failure handler checks no tag, and there is no empty-state view.
 */
package cn.valrolio.zms.module.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.PeopleAdapter;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.home.response.PeopleResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CZiFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
    private View view;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private PeopleAdapter adapter;
    /**
     * Bound to the adapter in initView and only cleared or appended to afterwards, never replaced.
     */
    private List<PeopleBean> shopList = new ArrayList<>();
    /**
     * Next page to request: starts at 1, reset by a header refresh, and increased only when a
     * reply brings rows.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_factory_shop, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before setListener, since setListener uses the refresh_layout that
        // initView looks up.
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
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new PeopleAdapter(mActivity);
        listView.setAdapter(adapter);
        adapter.setData(shopList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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

    private void loadingData(boolean showDilog, final int pageNo) {

        String url = "https://news-portal.example/api/favorites/list?site_id=1&category_id=9"+
                "&token="+ DataModule.getInstance().getLoginUserInfo().getToken()+"&page_size=10&page="+pageNo;

        // Tag 1004 is what onSuccessCallBack checks for; other replies reaching this fragment are
        // ignored there.
        RequestAPIUtil.requestAPI(this, mActivity, url, PeopleResponseBean.class, true, 1004);
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        if (tag.endsWith(String.valueOf(1004))) {
            // On page 1 the old rows are cleared first, so a header refresh replaces the list
            // rather than extending it.
            if (pageNum == 1) {
                shopList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            PeopleResponseBean response = (PeopleResponseBean) t;
            List<PeopleBean> list = response.getData();

            // Rows are appended and pageNum advanced: two full pages give 20 rows and pageNum 3.
            if (list != null && !list.isEmpty()) {
                MyUtil.showLog("1111111", list.size()+"aaaaaaaaaa");
                shopList.addAll(list);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                // An empty or null page stops auto-loading and leaves pageNum unchanged, so the
                // next footer pull asks for that page again.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                if (pageNum > 1 && list != null) {
                    shopList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any failure ends auto-loading and the pull or load in progress, and shows the failure text
     * in the refresh view. pageNum is unchanged, so a header refresh restarts from page 1.
     */
    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setDoneRefresh(failureMsg);
        refresh_layout.onHeaderRefreshComplete();
        refresh_layout.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto-loading back on after an empty page or a failure disabled it, then reloads
        // from page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        loadingData(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls and bottom scrolls both request pageNum, which already points past the last
        // page loaded.
        loadingData(false, pageNum);
    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        loadingData(false, pageNum);
    }
}
