/*
 * Shows a paged list of video entries for the category id from the intent, fetched 20 at a time
 * from a web API, with swipe-to-refresh and a footer cell that loads more. loadDataList sends the
 * request with the page number in a map. Its callback reads the page back, replaces the list on
 * page 1 and appends otherwise, then calls loadingDone to refresh the adapter and footer. onScroll
 * asks for page _page + 1 once the footer is visible, and tapping a row opens the detail screen
 * for that entry.
 */
package cn.valrolio.zms.module.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.swip.MySwipeRefreshLayout;
import cn.valrolio.zms.component.GetMoreCell;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.video.bean.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VodDetailListActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener,  SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {
    private ArrayList<VideoBean> _dataList = new ArrayList<VideoBean>();
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    private GetMoreCell _moreCell;
    /**
     * Last page loaded successfully; onScroll requests the page after it.
     */
    private int _page = 0;
    private boolean _firstLoading = true;
    /**
     * Size of the last page received; loadingDone compares it with the page size of 20.
     */
    private int _lastLoadedNum = 0;
    private int _id;
    private String _title;
    private ListView _listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_list);
        _id = getIntent().getIntExtra("id", 0);
        _title  = getIntent().getStringExtra("title");
        setTitle(_title);
        setTitleLeft();
        enableReturnButton();
        initView();
        loadDataList(1, true);
    }

    /**
     * showLoding starts the refresh spinner. Pull-to-refresh already shows the spinner and
     * load-more uses the footer, so both pass false.
     */
    private void loadDataList(int page, boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }
        // The callback reads the page from its userData as a HashMap, so this map is expected to
        // come back as userData and tie the answer to its page.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("page", page);

        // The category id and page also go into the query string, with 20 items per page.
        String url = String.format("http://media.example/api/ms_lm_whole.php?cat_id=%d&pagesize=20&page=%d", _id, page);
        WAPI.executeGetHtmlContentHttpRequest(url, map, new HttpRequestCallback() {

            @Override
            public void onFinished(DDResult result, Object userData) {
                if (result.getError() == RetError.NONE) {
                    int page = (Integer)((HashMap)userData).get("page");
                    List<VideoBean> list = WAPI.NNTV_list_loadDataList(result, VideoBean[].class);
                    // A response that can't be turned into a list is fed back through this same
                    // callback as an API_INTERFACE error. That reaches the else branch, which
                    // stops the spinner and shows a toast.
                    if (list ==  null) {
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), userData);
                    } else {
                        // Page 1, from onCreate or a refresh, replaces the list; later pages
                        // append to it.
                        if (page == 1 ) {
                            _dataList.clear();
                        }
                        _dataList.addAll(list);
                        _page = page;
                        _lastLoadedNum = list.size();
                        loadingDone();
                    }
                } else {
                    _refreshLayout.stopRefreshing();
                    ToastUtil.showToast(result.getErrorMessage());
                }
            }
        });
    }

    private void loadingDone() {
        _adapter.notifyDataSetChanged();

        // A full page suggests more remain: 20 items keep the footer's load-more on, while 13 or 0
        // turn it off.
        if (_lastLoadedNum != 0 && _lastLoadedNum >= 20) {
            _moreCell.setHasMore(true);
        } else {
            _moreCell.setHasMore(false);
        }

        _refreshLayout.stopRefreshing();
        if (_firstLoading) {
            _firstLoading = false;
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        _refreshLayout = (MySwipeRefreshLayout)findViewById(R.id.refreshLayout);
        _refreshLayout.setOnRefreshListener(this);

        _moreCell = new GetMoreCell();
        _moreCell.createView(this);

        _listView = (ListView)findViewById(R.id.listView);
        _listView.setOnScrollListener(this);
        _listView.setOnItemClickListener (this);
        _listView.addFooterView(_moreCell.getView());

        _adapter = new DataAdapter();
        _listView.setAdapter(_adapter);


        _listView = (ListView)findViewById(R.id.listView);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the row after the data. The next page loads only when the footer is on
        // screen, more pages remain, no load is running and no refresh is in progress.
        if (_moreCell.isMoreCellDisplayed(_listView, _dataList.size())) {
            if (_moreCell.hasMore() && !_moreCell.isLoading() && !_refreshLayout.isRefreshing()) {
                // Marked as loading before the request, so repeated scroll events don't send it
                // again.
                _moreCell.setLoading(true);
                loadDataList(_page + 1, false);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadDataList(1, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer row sits at position _dataList.size(), so this check ignores taps on it.
        if (position < _dataList.size()) {
            VideoBean bean = _dataList.get(position);
            showDetailWithContentBean(bean);
        }
    }

    private void showDetailWithContentBean(VideoBean bean) {
        // The detail screen gets a content page URL built from the entry's id, along with the
        // entry's image, title and id.
        String url = String.format("http://media.example/api/ms_lm_content_page.php?id=%d", bean.getId());
        Bundle bundle = new Bundle();
        bundle.putString("img_url", bean.getImage_url());
        bundle.putString("url", url);
        bundle.putString("title", StringUtil.StrTrim(bean.getTitle()));
        bundle.putInt("id", bean.getId());
        bundle.putInt("comments", StringUtil.StrTrimInt(""));
        bundle.putInt("content_type", 3);
        bundle.putString("sortType", "3");
        skip(DetailNewsActivity.class, bundle, false);
    }

    public class DataAdapter extends BaseAdapter {
        Context _ctx = VodDetailListActivity.this;

        @Override
        public int getCount() {
            return _dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolder {
            public ImageView imgView;
            public TextView tv_title;
            public TextView tv_time;
            public ImageView playButton;
            public VideoBean rowBean;
        }

        /**
         * Runs once per inflated row: it stores the ViewHolder as the tag and sizes the image for
         * three columns with four 10dp gaps. For example, on a 1080-pixel screen where 10dp is 30
         * pixels, the width is (1080 - 120) / 3 = 320; the height comes from MyUtil.scale_height
         * with the 324x217 reference size.
         */
        private void initCell(RelativeLayout ll_root) {
            ViewHolder vh = new ViewHolder();
            vh.imgView = (ImageView)ll_root.findViewById(R.id.imgView);
            vh.tv_title = (TextView)ll_root.findViewById(R.id.titleTextView);
            vh.tv_time= (TextView)ll_root.findViewById(R.id.timeTextView);
            vh.playButton = (ImageView)ll_root.findViewById(R.id.playButton);
            ll_root.setTag(vh);

            int screenWidth = MyUtil.getScreenWidth(_ctx);
            int ref_img_width = 324;
            int ref_img_height = 217;
            int space = MyUtil.dip2px(_ctx, 10.0F);
            int item_width = (screenWidth - space * 4) / 3;     // 3列，4个间距
            int item_height = MyUtil.scale_height(ref_img_width, ref_img_height, item_width);

            RelativeLayout rl = (RelativeLayout)ll_root.findViewById(R.id.imgViewLayout);
            ImageView imgView = (ImageView)ll_root.findViewById(R.id.imgView);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams ();
            rlp.leftMargin = space;
            RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) imgView.getLayoutParams ();
            rlp1.width = item_width;
            rlp1.height = item_height;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout ll_root;
            // New rows are inflated and sized once; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                ll_root = (RelativeLayout)(LayoutInflater.from(_ctx)).inflate(R.layout.layout_video_vod_list_cell, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (RelativeLayout)convertView;
            }
            ViewHolder vh = (ViewHolder)ll_root.getTag();
            // Rebinds only when the recycled row last showed a different entry, which avoids
            // reloading images for the same row; a refreshed page brings new entries.
            VideoBean bean = _dataList.get(position);
            if (vh.rowBean != bean) {
                vh.rowBean = bean;

                ImageLoaderUtil.display(bean.getImage_url(),vh.imgView, R.drawable.ph_general_normal);
                vh.tv_title.setText(bean.getTitle());
                vh.tv_time.setText(bean.getTime());

            }

            return ll_root;
        }
    }
}
