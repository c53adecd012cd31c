/*
 * Shows a paged comment list for one content item, identified by the id and type fragment
 * arguments. onViewCreated builds the views and requests page 1. Pull-to-refresh requests page 1
 * again, and scrolling the footer into view requests _page + 1 while the footer reports more pages
 * and no load is running. Each response is added to _dataList, which DataAdapter draws, and
 * loadingDone uses the page size to decide whether more pages exist. addNewMessage lets the host
 * put a comment at the top without a request.
 */
package cn.valrolio.zms.module.video.fragment;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.constant.Action2;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.swip.MySwipeRefreshLayout;
import cn.valrolio.zms.component.GetMoreCell;
import cn.valrolio.zms.module.video.bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表
 */
public class LiveCommentListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Shared by the loader and DataAdapter; pages are appended in the order they arrive and
     * addNewMessage inserts at index 0.
     */
    private ArrayList<MessageBean> _dataList = new ArrayList<>();
    private ListView _listView;
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    private GetMoreCell _moreCell;

    /**
     * Last page the server answered; onScroll asks for the one after it, so a failed request
     * leaves it unchanged and the same page is asked for again.
     */
    private int _page = 0;
    private boolean _firstLoading = true;
    /**
     * Size of the last page received; loadingDone reads it to set the footer's has-more state.
     */
    private int _lastLoadedNum = 0;

    /**
     * Both values come from the arguments and go into the query string of every request.
     */
    private int _content_id = 0;
    private String _content_type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt yields 0 and getString yields null when a key is absent; a null type is
        // formatted into the query as the text null.
        _content_id = getArguments().getInt("id");
        _content_type = getArguments().getString("type");
        return inflater.inflate(R.layout.fragment_content_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The first load runs without showing the spinner.
        loadDataList(1, false);
    }

    /**
     * Needs initView to have run, since it calls the adapter; inserting at 0 shifts every position
     * but does not change _page.
     */
    public void addNewMessage(MessageBean bean) {
        _dataList.add(0, bean);
        _adapter.notifyDataSetChanged();
    }

    /**
     * Sends the page both in the query string and in a map; the callback reads the page back from
     * data cast to a HashMap rather than from the parameter, so data must carry that key.
     */
    private void loadDataList(final int page, boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }

        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("page", page);
        // For example, page 2, id 15 and type video give page=2&content_id=15&content_type=video.
        String params = String.format("page=%d&content_id=%d&content_type=%s",
                page, _content_id, _content_type);
        WAPI.makeHttpRequest(Action2.COMMENT_LIST, params, map, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {
                if (result.getError() == RetError.NONE) {
                    int page = (int) ((HashMap) data).get("page");
                    List<MessageBean> list = WAPI.loadDataList(result, MessageBean[].class);
                    if (list == null) {
                        // Re-enters this callback with an API_INTERFACE error, so a body that
                        // cannot be parsed takes the failure path: spinner stopped and toast
                        // shown.
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
                    } else {
                        // Page 1 replaces the list, so a refresh drops older pages and any
                        // comments added through addNewMessage; later pages are appended.
                        if (page == 1) {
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
        // A page with fewer than 20 entries ends paging: 20 entries returned keep the footer
        // offering more, 7 returned turn it off.
        if (_lastLoadedNum == 0 || _lastLoadedNum < 20) {
            _moreCell.setHasMore(false);
        } else {
            _moreCell.setHasMore(true);
        }

        _refreshLayout.stopRefreshing();
        if (_firstLoading) {
            _firstLoading = false;
        }
    }

    private void initView(View view) {
        _refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        _refreshLayout.setOnRefreshListener(this);

        // The footer cell is created before the list is set up so that its view can be added as a
        // footer.
        _moreCell = new GetMoreCell();
        _moreCell.createView(getActivity());

        _listView = (ListView) view.findViewById(R.id.listView);
        _listView.setOnScrollListener(this);
        _listView.setOnItemClickListener(this);
        // The footer is added before setAdapter, the order that older ListView versions require.
        _listView.addFooterView(_moreCell.getView());
        _adapter = new DataAdapter();
        _listView.setAdapter(_adapter);

        _listView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 clears the list once the answer arrives.
        loadDataList(1, false);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times per gesture; the loading and refreshing checks stop a second
        // next-page request from starting while one is pending or a refresh is running.
        if (_moreCell.isMoreCellDisplayed(_listView, _dataList.size())) {
            if (_moreCell.hasMore()) {
                if (!_moreCell.isLoading() && !_refreshLayout.isRefreshing()) {
                    _moreCell.setLoading(true);
                    loadDataList(_page + 1, false);
                }
            }
        }
    }

    /**
     * Reads _dataList by position; getItem and getItemId return fixed values.
     */
    public class DataAdapter extends BaseAdapter {
        Context _ctx = getActivity();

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
            public ImageView headImageView;
            public TextView tv_user;
            public TextView tv_time;
            public TextView tv_updatetime;
            public TextView tv_content;
            public LinearLayout layout_reply;
            public TextView tv_reply_content;
        }

        /**
         * Looks up the child views once per inflated cell and stores them as the view tag, so
         * getView reuses them for recycled cells.
         */
        private void initCell(LinearLayout ll_root) {
            ViewHolder vh = new ViewHolder();
            vh.tv_user = (TextView) ll_root.findViewById(R.id.userTextView);
            vh.tv_time = (TextView) ll_root.findViewById(R.id.timeTextView);
            vh.tv_content = (TextView) ll_root.findViewById(R.id.contentTextView);
            vh.layout_reply = (LinearLayout) ll_root.findViewById(R.id.replyLayout);
            vh.tv_reply_content = (TextView) ll_root.findViewById(R.id.replyTextView);
            vh.headImageView = (ImageView) ll_root.findViewById(R.id.headImgView);

            ll_root.setTag(vh);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll_root;

            if (convertView == null) {
                ll_root = (LinearLayout) LayoutInflater.from(_ctx).inflate(R.layout.layout_comment_cell, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (LinearLayout) convertView;
            }

            ViewHolder vh = (ViewHolder) ll_root.getTag();
            MessageBean bean = _dataList.get(position);

            String nickname = bean.getNick_name();
            nickname = MyUtil.getStarMobileNumber(nickname);

            // The avatar is loaded only for a non-null http URL; otherwise the default head is
            // set, which also replaces an image left on a recycled cell.
            if (bean.getAvatar_url() != null && MyUtil.isHttpUrl(bean.getAvatar_url())) {
                int w = MyUtil.dip2px(_ctx, 50);
                // The corner radius is half of 50 dp converted to pixels; at density 2 that is 100
                // px, so the radius is 50 px.
                ImageLoaderUtil.displayRoundedCorner(bean.getAvatar_url(), vh.headImageView, w / 2,
                        R.drawable.default_head_man);
            } else {
                vh.headImageView.setImageResource(R.drawable.default_head_man);
            }

            vh.tv_user.setText(nickname);
            vh.tv_time.setText(bean.getTime());
            vh.tv_content.setText(bean.getContent());
            // The reply area is hidden for every row.
            vh.layout_reply.setVisibility(View.GONE);

            return ll_root;
        }
    }
}
