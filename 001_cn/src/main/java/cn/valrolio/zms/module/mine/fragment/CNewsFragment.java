/*
 * Shows the logged-in user's favorites from category 1 as a paged list in a pull-to-refresh
 * layout, using request code 1001. A header pull resets pageNum to 1, while a footer pull or
 * reaching the bottom loads the current pageNum through loadingData. onSuccessCallBack clears
 * shopList for page 1, appends a non-empty page and advances pageNum, or turns off auto loading on
 * an empty page. Tapping a row opens DetailNewsActivity with the item's detail URL, title, id and
 * comment count.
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
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.adapter.NewsAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CNewsFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
	private ListView listView;
	private View view;
	private PullToRefreshView refresh_layout;
	private NewsAdapter adapter;
	/**
	 * The adapter is given this list once in initView; later changes happen in place and are
	 * followed by notifyDataSetChanged.
	 */
	private List<NewsBean> shopList = new ArrayList<>();
	/**
	 * Page number for the next footer or bottom load; it starts at 1 and rises only after a page
	 * with rows arrives.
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
		adapter = new NewsAdapter(mActivity);
		listView.setAdapter(adapter);
		adapter.setData(shopList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The tapped row's item, as returned by the adapter, supplies every extra passed
				// to the detail screen.
				NewsBean news = (NewsBean)listView.getItemAtPosition(position);

				Bundle bundle = new Bundle();
				bundle.putString("url", "https://cms-backend.example/api/contents/detail?site_id=1&id="+ StringUtil.StrTrimInt(news.getId()));
				bundle.putString("title",StringUtil.StrTrim(news.getTitle()));
				bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
				bundle.putInt("comments",StringUtil.StrTrimInt(news.getComments()));
				skip(DetailNewsActivity.class, bundle,false);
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
		// Requests 10 rows of the given page for category 1 with the stored login token; code 1001
		// is what onSuccessCallBack matches against the end of the tag.
		RequestAPIUtil.requestAPI(this,mActivity, "https://cms-backend.example/api/favorites/list?site_id=1&category_id=1&token="+ DataModule.
						getInstance().getLoginUserInfo().getToken()+"&page_size=10&page="+pageNum,
				NewsResponseBean.class, true,1001);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		if (tag.endsWith(String.valueOf(1001))){
			// A response while pageNum is 1 replaces the list instead of extending it.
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
			// Null or empty means the end was reached: auto loading stops, pageNum stays, and
			// setDoneRefresh gets a single space. Example: pages 1 and 2 hold 10 rows each, so
			// pageNum becomes 3, and an empty page 3 leaves 20 rows.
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
		// Any failure, whatever its tag, stops auto-loading, ends the pull or load in progress and
		// shows the message in the refresh layout.
		refresh_layout.setCanAutoRefresh(false);
		refresh_layout.setDoneRefresh(failureMsg);
		refresh_layout.onHeaderRefreshComplete();
		refresh_layout.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull undoes the stop set by an empty page or a failure, then restarts from page
		// 1.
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
