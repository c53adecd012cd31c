/*
 * Shows the logged-in user's favorites from category 9 as a paged list in a pull-to-refresh
 * layout, with an empty-state panel when no rows are held. A header pull resets pageNum to 1,
 * while a footer pull or reaching the bottom asks requestWorkDiary for the current pageNum under
 * request code 1005. onSuccessCallBack clears the list on page 1, appends a non-empty page and
 * advances pageNum, or stops auto loading on an empty one. It then switches between the list and
 * the panel. Tapping a row opens DetailNewsActivity for that item.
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
import cn.valrolio.zms.module.home.adapter.CQingtmsAdapter;
import cn.valrolio.zms.module.home.bean.NewsBean;
import cn.valrolio.zms.module.home.response.NewsResponseBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CQingFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
	private ListView listView;
	private View view;
	private PullToRefreshView refresh_layout;
	private RelativeLayout default_relative;
	private TextView de_text;
	private CQingtmsAdapter adapter;
	/**
	 * Given to CQingtmsAdapter in initView and only changed in place, with each change followed by
	 * notifyDataSetChanged.
	 */
	private List<NewsBean> dataList = new ArrayList<>();
	/**
	 * Page for the next footer or bottom load; it grows only after a page with rows arrives.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_c_zheng, null);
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
		listView = (ListView) view.findViewById( R.id.listView);
		refresh_layout = (PullToRefreshView)view. findViewById(R.id.refresh_layout);
		default_relative = (RelativeLayout)view. findViewById(R.id.default_relative);
		de_text = (TextView)view. findViewById(R.id.de_text);
		adapter = new CQingtmsAdapter(mActivity);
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
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The detail URL and the title, id and comment count extras all come from the
				// tapped row's item.
				NewsBean news = (NewsBean)listView.getItemAtPosition(position);

				Bundle bundle = new Bundle();
				bundle.putString("url", "https://cms-backend.example/api/contents/detail?site_id=1&id="+ StringUtil.StrTrimInt(news.getId()));
				bundle.putString("title",StringUtil.StrTrim(news.getTitle()));
				bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
				bundle.putInt("comments",StringUtil.StrTrimInt(news.getComments()));
				skip(DetailNewsActivity.class, bundle, false);
			}
		});
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		// Only the response to the request coded 1005 in requestWorkDiary is handled here.
		if (tag.endsWith(String.valueOf(1005))){
			if (pageNum == 1){
				dataList.clear();
			}
			if ( refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if ( refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			NewsResponseBean responseBean = (NewsResponseBean)t;
			List<NewsBean> recordList = responseBean.getData();
			// Example: after pages 1 and 2 of 10 rows pageNum is 3; an empty page 3 keeps 20 rows,
			// leaves pageNum at 3 and stops auto loading until a header pull.
			if (recordList == null || recordList.isEmpty()){
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(" ");
				adapter.notifyDataSetChanged();
			}else {
				dataList.addAll(recordList);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			}
			// With no rows at all, such as after an empty first page, the list and refresh layout
			// are hidden and the panel shows its text.
			if (dataList == null || dataList.isEmpty()){
				default_relative.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
				de_text.setText("暂无数据");
			}else {
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String failureMsg, String tag) {
		super.onFailureCallBack(failureMsg, tag);
		// A failed load only ends the pull or load indicator; rows and pageNum stay, so retrying
		// asks for the same page.
		if (tag.endsWith(String.valueOf(1005))){
			refresh_layout.onHeaderRefreshComplete();
			refresh_layout.onFooterRefreshComplete();
		}
	}

	private void requestWorkDiary(boolean showLoading,int pageNum){
		// The token is read from the stored login user when the request is built, with 10 rows per
		// page.
		RequestAPIUtil.requestAPI(this,mActivity, "https://cms-backend.example/api/favorites/list?site_id=1&category_id=9&token="+ DataModule.getInstance().
						getLoginUserInfo().getToken()+"&page_size=10&page="+pageNum,
				NewsResponseBean.class, true,1005);
	}

	@Override
	public void onScrollBottomRefresh(int firstVisibleItem) {
		this.requestWorkDiary(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		this.requestWorkDiary(false, pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns auto loading back on after an empty page stopped it, then starts over at page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestWorkDiary(false,pageNum);
	}
}
