/*
 * Shows a paged list of NewsBean items in a pull-to-refresh ListView, requesting the contents list
 * with sortType as category_id and the page number as page. Refresh callbacks call loadingData.
 * onSuccessCallBack accepts only responses whose url ends with the tag 1001+sortType+serviceType;
 * it clears the shared shopList on page 1 and appends later pages for PhotosAdapter. Tapping an
 * item that has images opens PhotoViewActivity with those images and the item's details.
 */
package cn.valrolio.zms.module.home.fragment;

import android.content.Intent;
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
import cn.valrolio.zms.module.home.adapter.PhotosAdapter;
import cn.valrolio.zms.module.home.bean.ImageBean;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.activity.PhotoViewActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotosFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener{

    private View view;
    private ListView listView;
    private PullToRefreshView refresh_layout; //刷新
    private PhotosAdapter adapter;
    /**
     * Handed to the adapter in initView and changed only in place, so notifyDataSetChanged shows
     * its current contents.
     */
    private  List<NewsBean> shopList = new ArrayList<>();
    /**
     * Next page to request; it is reset to 1 on pull-down and increased after every non-empty
     * page.
     */
    private  int pageNum = 1;//页码
    private int sortType = 0; //大分类的id
    private int serviceType = 0;//子分类的id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_factory_shop, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for an absent key, so category 0 and serviceType 0 are the
        // defaults.
        if(bundle != null && !bundle.isEmpty()){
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
        adapter = new PhotosAdapter(mActivity);
        listView.setAdapter(adapter);
        adapter.setData(shopList);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean news = (NewsBean) listView.getItemAtPosition(position);
                // The cast needs getImages to return an ArrayList, which is sent as the "data"
                // extra. An item with a null or empty image list ignores the tap.
                ArrayList<ImageBean> bean = (ArrayList<ImageBean>) news.getImages();
                if(bean !=null && bean.size()>0){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PhotoViewActivity.class);
                    intent.putExtra("data", bean);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("img_url", news.getImage_url());
                    intent.putExtra("url", "https://api.city-media.example/api/contents/detail?site_id=1&id="+news.getId());
                    // The viewer is given 0 as "current", together with a detail URL built from
                    // the item id with site_id 1.
                    intent.putExtra("current",0);
                    intent.putExtra("content",StringUtil.StrTrim(news.getSummary()));
                    getActivity().startActivity(intent);
                }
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

    private void loadingData(boolean isShowDialog, int page){
        // Each request carries the tag 1001+sortType+serviceType. For category 5 with serviceType
        // 2 that is 1008, which onSuccessCallBack looks for at the end of the url.
        RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/contents/list?category_id="+sortType+"&page_size=10&page="+page, NewsResponseBean.class, true, 1001+sortType+serviceType);
    }

    @Override
    public <T> void onSuccessCallBack(T response, String url) {
        super.onSuccessCallBack(response, url);
        if (url.endsWith(String.valueOf(1001+sortType+serviceType))) {
            // pageNum is 1 after a pull-down or before any page has arrived; in that case the old
            // rows are dropped so the new page replaces them.
            if(pageNum == 1){
                shopList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            NewsResponseBean shopBean = (NewsResponseBean) response;
            List<NewsBean> shopList =  shopBean.getData();
            // A non-empty page is appended and pageNum advances, for example from 2 to 3, so the
            // next footer load asks for page 3.
            if (shopList != null && !shopList.isEmpty()) {
                this.shopList.addAll(shopList);
                adapter.notifyDataSetChanged();
                pageNum +=1;
                refresh_layout.setCanRefresh();
            }else {
                // An empty or null page turns auto refresh off; onHeaderRefresh is where it is
                // turned back on.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                if(pageNum >1 && shopList != null) {
                    this.shopList.addAll(shopList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailureCallBack(String errorString, String url) {
        super.onFailureCallBack(errorString, url);
        // A failure also stops auto refresh and shows errorString via setDoneRefresh.
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setDoneRefresh(errorString);
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if(!refresh_layout.isCanAutoRefresh()){
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        loadingData(false, pageNum);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer and scroll-bottom loads both request pageNum as the last successful page left it.
        loadingData(false, pageNum);
    }
    @Override
    public void onScrollBottomRefresh(int visibleItemCount) {
        loadingData(false, pageNum);
    }
}
