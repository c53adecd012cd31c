/*
 * Shows two grids of news items inside one pull-to-refresh list: a header grid filled from one
 * content category and a footer grid filled from another. Taps open a detail screen or a web page.
 * Loading starts only from the bottom-scroll callback. The istop flag sends the first request and
 * its response down the header path, and that response then asks for footer page 1; after that,
 * every response and bottom scroll goes down the footer path. Both requests carry the same tag, so
 * istop, not the tag, tells the two responses apart, and pageNum is shared by both paths.
 */
package cn.valrolio.zms.module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.common.view.MyGridView;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.adapter.ChiZMSAdapter;
import cn.valrolio.zms.module.home.adapter.ChiZMSAdapterFooter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;
import cn.valrolio.zms.module.pub.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ChiZMSFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {


    private MyGridView mGridView;
    private MyGridView mGridView_header;
    private TextView mTextView_header;
    private View view;
    private View mViewHeader;
    private View mViewFooter;
    /**
     * Points at the list's own adapter first, then at the header grid's adapter from initView on,
     * and is replaced again on each header toggle; the notifyDataSetChanged calls in
     * onSuccessCallBack reach whichever adapter it holds last.
     */
    private ChiZMSAdapter adapter;
    private ChiZMSAdapterFooter footerAdapter;
    /**
     * Every item loaded from the header category; it is cleared only when a matching response
     * arrives while pageNum is still 1.
     */
    private List<NewsBean> shopList = new ArrayList<>();
    List<NewsBean> headerList = new ArrayList<>();
    /**
     * Starts at 1 and grows by one for each non-empty response of either kind, so after the header
     * page and footer page 1 it is 3.
     */
    private int pageNum = 1;
    private int sortType = 0;
    private ListView listView;
    private PullToRefreshView refresh_layout;
    private int serviceType = 0;
    /**
     * Only a successful response sets this to false; onFailureCallBack leaves it alone, so a
     * failed first request is sent again as a header request on the next bottom scroll.
     */
    boolean istop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer views are inflated here because initView looks up the grids inside
        // them and adds them to the list.
        view = inflater.inflate(R.layout.fragment_chizms,null);
        mViewFooter = inflater.inflate(R.layout.chizms_footer,null);
        mViewHeader = inflater.inflate(R.layout.chizms_header,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            // With no arguments both values stay 0, which makes the request tag 1001.
            sortType = StringUtil.StrTrimInt(bundle.getInt("type"));
            serviceType = StringUtil.StrTrimInt(bundle.getInt("serviceType"));
        }

        // initView must run before setListener, which uses the refresh_layout that initView finds.
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
    }

    private List<NewsBean> footerList = new ArrayList<>();
    @Override
    public void initView() {


        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setBackgroundResource(R.color.background_color);

        adapter = new ChiZMSAdapter(mActivity);

        listView.setAdapter(adapter);
        // The list's own adapter gets no data, and the field is reassigned below, so nothing later
        // in this class updates that adapter.
        adapter.setData(null);


        mGridView_header = (MyGridView) mViewHeader.findViewById(R.id.myGridView_header);
        listView.addHeaderView(mViewHeader);
        adapter = new ChiZMSAdapter(mActivity);

        mGridView_header.setAdapter(adapter);
        // Until the first header response fills headerList, the grid is bound to an empty list.
        adapter.setData(headerList);
        mTextView_header = (TextView) mViewHeader.findViewById(R.id.textView);
        // Toggles the header grid between the first 12 items and the full list
        mTextView_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // folded starts true, so the first tap shows the full list and the next tap cuts the
                // grid back to at most 12 items. Each toggle builds a new adapter and sets it,
                // which points the shared adapter field at the new one.
                if (!folded){
                    folded=true;
                    List<NewsBean> firstItems = new ArrayList<>();
                    firstItems.clear();
                    for (int i=  0; i < Math.min(12, shopList.size());i++){
                        firstItems.add(shopList.get(i));
                    }

                    mTextView_header.setBackgroundResource(R.drawable.f);
                    adapter = new ChiZMSAdapter(mActivity);
                    mGridView_header.setAdapter(adapter);
                    adapter.setData(firstItems);
                }else {
                    folded=false;
                    mTextView_header.setBackgroundResource(R.drawable.fx);
                    adapter = new ChiZMSAdapter(mActivity);
                    mGridView_header.setAdapter(adapter);
                    adapter.setData(shopList);
                }

            }
        });


        mGridView = (MyGridView) mViewFooter.findViewById(R.id.myGridView_footer);
        listView.addFooterView(mViewFooter);
        footerAdapter=new ChiZMSAdapterFooter(mActivity);
        mGridView.setAdapter(footerAdapter);
        // footerList is filled only by footer-path responses in onSuccessCallBack, which then call
        // footerAdapter.notifyDataSetChanged.
        footerAdapter.setData(footerList);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NewsBean  news = (NewsBean) mGridView.getItemAtPosition(position);
                String url = news.getLink();
                Bundle bundle = new Bundle();
                // A link containing "&cmd" is cut at its first "&cmd" and opened in the web view;
                // for "a?x=1&cmd=2" the page loaded is "a?x=1".
                if (url != null && url.contains("&cmd")){
                    String[] shopUrl = url.split("&cmd");
                    bundle.putString("url", shopUrl[0]);
                    WebViewActivity.start(mActivity, shopUrl[0], StringUtil.StrTrim(news.getTitle()));

                }else {
                    // Links without "&cmd" (or no link) open the detail screen built from the item
                    // id, with content_type fixed at 1.
                    bundle.putString("url", "http://content-hub.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId()));
                    bundle.putString("title",StringUtil.StrTrim(news.getTitle()));
                    bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                    bundle.putString("img_url",news.getImage_url());
                    bundle.putInt("content_type", 1);
                    bundle.putInt("comments",StringUtil.StrTrimInt(news.getComments()));
                    skip(DetailNewsActivity.class, bundle, false);
                }
            }
        });
        mGridView_header.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header items always open the detail screen by id; unlike footer items, their
                // link is not checked.
                NewsBean  news = (NewsBean) mGridView_header.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://content-hub.example/api/contents/detail?site_id=1&id=" + StringUtil.StrTrimInt(news.getId()));
                bundle.putString("title",StringUtil.StrTrim(news.getTitle()));
                bundle.putString("img_url",news.getImage_url());
                bundle.putInt("content_type", 1);
                bundle.putInt("id",StringUtil.StrTrimInt(news.getId()));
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

        // The refresh view drives loading through these callbacks, and onScrollBottomRefresh is
        // the only one here that sends requests.
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);

    }
    /**
     * Header request: category 44, up to 100 items per page.
     */
    private void loadingDatatop(boolean isShowProgressDialog, int pageNo) {
        RequestAPIUtil.requestAPI(this, mActivity, "https://content-hub.example/api/contents/list?category_id=44&page_size=100&page=" + pageNo,
                NewsResponseBean.class, true, 1001 + sortType + serviceType);
    }
    /**
     * Footer request: category 45, six items per page, so each footer response adds at most six
     * grid cells.
     */
    private void loadingDatadowm(boolean isShowProgressDialog, int pageNo) {
        RequestAPIUtil.requestAPI(this, mActivity, "https://content-hub.example/api/contents/list?category_id=45&page_size=6&page=" + pageNo,
                NewsResponseBean.class, true, 1001 + sortType + serviceType);
    }
    boolean folded = true;
    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // The first response fills the header grid, then the footer grid is requested
        if (istop){

            // The check uses endsWith, so with sortType 0 and serviceType 0 any tag ending in
            // "1001" is accepted.
            if (tag.endsWith(String.valueOf(1001 + sortType + serviceType))) {
                if (pageNum == 1)
                    shopList.clear();
                if (refresh_layout.isHead())
                    refresh_layout.onHeaderRefreshComplete();
                if (refresh_layout.isFoot())
                    refresh_layout.onFooterRefreshComplete();
                NewsResponseBean response = (NewsResponseBean) t;
                List<NewsBean> list = response.getData();
                if (list == null || list.isEmpty()) {
                    refresh_layout.setCanAutoRefresh(false);
                    refresh_layout.setDoneRefresh(" ");
                    // This branch is reached only when list is null or empty.
                    if (pageNum > 1 && list != null)
                        shopList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    shopList.addAll(list);
                    headerList.clear();
                    // headerList is the header grid's data and holds a copy of at most the first 12
                    // loaded items.
                    for (int i=  0; i < Math.min(12, shopList.size());i++){
                        headerList.add(shopList.get(i));
                    }



                    // This refreshes the header grid, whose headerList was rebuilt just above.
                    adapter.notifyDataSetChanged();
                    pageNum++;
                    refresh_layout.setCanRefresh();
                }
            }

            // Runs whether or not the tag matched or data came back, so the header path is taken
            // once per success and footer page 1 is requested at once rather than on a scroll.
            istop =  false;
            loadingDatadowm(false,1);
        }else {
            if (tag.endsWith(String.valueOf(1001 + sortType + serviceType))) {
                // On this path shopList is cleared only when the header page came back empty and
                // left pageNum at 1.
                if (pageNum == 1)
                    shopList.clear();
                if (refresh_layout.isHead())
                    refresh_layout.onHeaderRefreshComplete();
                if (refresh_layout.isFoot())
                    refresh_layout.onFooterRefreshComplete();
                NewsResponseBean response = (NewsResponseBean) t;
                List<NewsBean> list = response.getData();
                if (list == null || list.isEmpty()) {
                    refresh_layout.setCanAutoRefresh(false);
                    refresh_layout.setDoneRefresh(" ");
                    if (pageNum > 1 && list != null)
                        shopList.addAll(list);
                    // This notifies the header grid's adapter, not footerAdapter.
                    adapter.notifyDataSetChanged();
                } else {
                    // Footer results append to footerList only, and pageNum still advances.
                    footerList.addAll(list);
                    footerAdapter.notifyDataSetChanged();
                    // Trace: a header success sets pageNum to 2, footer page 1 makes it 3, and the
                    // next bottom scroll asks for page 3 - 1 = 2. An empty footer page leaves
                    // pageNum as it is and turns auto loading off.
                    pageNum++;
                    refresh_layout.setCanRefresh();
                }
            }
        }

    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        // pageNum and istop stay as they were, so any later bottom scroll asks for the same page
        // again.
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setDoneRefresh(failureMsg);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down only closes the header spinner; no data is reloaded and pageNum is not
        // reset.
        refresh_layout.onHeaderRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
        // The first bottom (the empty list) asks for the header grid. Later ones ask for the next
        // footer page: pageNum counts the header page too, so footer page n is loaded at n + 1.
        if (istop) {
            loadingDatatop(false, pageNum);
        } else {
            loadingDatadowm(false, pageNum - 1);
        }
    }
}
