/*
 * Shows the logged-in user's favorites from category 6 as a paged list in a pull-to-refresh
 * layout, using request code 1003. Header pulls restart at page 1; footer pulls and reaching the
 * bottom load the current pageNum through loadingData. onSuccessCallBack clears the list for page
 * 1, appends a non-empty page and advances pageNum, or stops auto loading on an empty page.
 * Tapping a row that has images opens PhotoViewActivity on that row's pictures.
 */
package cn.valrolio.zms.module.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.PhotosAdapter;
import cn.valrolio.zms.module.home.bean.ImageBean;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.activity.PhotoViewActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CPicFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
	private ListView listView;
	private View view;
	private PullToRefreshView refresh_layout;
	private PhotosAdapter adapter;
	/**
	 * Handed to PhotosAdapter once; pages are added or cleared in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<NewsBean> shopList = new ArrayList<>();
	/**
	 * Next page to load, beginning at 1 and advancing only after a page with rows, so an empty or
	 * failed load repeats it.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_factory_shop, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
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
		refresh_layout = (PullToRefreshView)view. findViewById(R.id.refresh_layout);
		listView = (ListView) view.findViewById( R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new PhotosAdapter(mActivity);
		listView.setAdapter(adapter);
		adapter.setData(shopList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				NewsBean news = (NewsBean)listView.getItemAtPosition(position);

				// A row with a null or empty image list does nothing when tapped.
				ArrayList<ImageBean> list = (ArrayList<ImageBean>) news.getImages();
				if (list != null && list.size()>0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PhotoViewActivity.class);
					intent.putExtra("data", list);
					// The viewer receives the row's whole image list and is told to start at index
					// 0, its first picture.
					intent.putExtra("current", 0);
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

	private void loadingData(boolean isLoading,int pageNum){
		// Asks for 10 rows of the given page in category 6 with the stored login token, tagged
		// 1003.
		RequestAPIUtil.requestAPI(this,mActivity, "https://cms-backend.example/api/favorites/list?site_id=1&category_id=6&token="+ DataModule.
						getInstance().getLoginUserInfo().getToken()+"&page_size=10&page="+pageNum,
				NewsResponseBean.class, true,1003);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		if (tag.endsWith(String.valueOf(1003))){
			// A pageNum still at 1 marks a first page, so earlier rows are dropped.
			if (pageNum == 1){
				shopList.clear();
			}
			if ( refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if ( refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			NewsResponseBean response = (NewsResponseBean)t;
			List<NewsBean>list = response.getData();
			// An empty or null page ends paging: auto loading stops and pageNum is kept. Example:
			// after two full pages of 10 rows pageNum is 3, and an empty page 3 leaves the 20 rows
			// shown.
			if (list == null || list.isEmpty()){
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(" ");
				if (pageNum > 1 && list != null){
					shopList.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}else {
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
		// Every failure, not only tag 1003, stops auto-loading, ends the pull or load in progress
		// and shows the message.
		refresh_layout.setCanAutoRefresh(false);
		refresh_layout.setDoneRefresh(failureMsg);
		refresh_layout.onHeaderRefreshComplete();
		refresh_layout.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restores auto loading stopped by an empty page or a failure before reloading page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		loadingData(false,pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadingData(false,pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int firstVisibleItem) {
		loadingData(false,pageNum);
	}
}
