/*
 * Shows a paged list of comments for one content item, below a header that holds a location row
 * and a collapsible description. The id, type, position, title and profile come from the fragment
 * arguments, read in onCreateView. loadDataList passes the requested page through the request map
 * so the callback knows which page answered. Page 1 replaces the list and later pages append to
 * it. onScroll asks for _page + 1 once the footer cell shows, but only while the last page
 * returned at least 20 rows. addNewMessage lets a caller put a comment at the top without a
 * reload.
 */
package cn.valrolio.zms.module.video.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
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
import cn.valrolio.zms.module.shop.activity.RoutePlanningActivity;
import cn.valrolio.zms.module.video.bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveShijingCommentListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private ListView _listView;
    private ArrayList<MessageBean> _dataList = new ArrayList<MessageBean>();
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    /**
     * The last page that loaded successfully; it advances only in the success branch, so a failed
     * page is requested again with the same number.
     */
    private int _page = 0;
    /**
     * Sent with _content_type in every request as content_id and content_type.
     */
    private int _content_id = 0;
    private String _content_type = "";
    private GetMoreCell _moreCell;
    private String title = "";
    private boolean _firstLoading = true;
    /**
     * Row count of the last page received; loadingDone compares it with 20 to decide whether more
     * pages exist.
     */
    private int _lastLoadedNum = 0;
    private RelativeLayout mRl_dingwei;
    /**
     * Holds the "position" argument; it is shown as the address text and passed to route planning.
     */
    private String space = "";
    private TextView mTv_dingwei_title;
    private View view_header;
    private TextView mTv_comment;
    private String comment = "";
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must be set before the view is created; getArguments() returning null
        // would throw here.
        _content_id = this.getArguments().getInt("id");
        _content_type = this.getArguments().getString("type");
        space = this.getArguments().getString("position");
        title = this.getArguments().getString("title");
        comment = this.getArguments().getString("profile");
        // The header is inflated before the list exists, so initView can look up its children on
        // view_header and then add it as a list header.
        view_header = inflater.inflate(R.layout.video_detail_head_layout, null);
        return inflater.inflate(R.layout.fragment_content_list_shijing, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadDataList(1, false);
    }

    /**
     * Inserts at index 0 so the newest comment shows first. It leaves _page and _lastLoadedNum
     * unchanged, and it needs initView to have created _adapter.
     */
    public void addNewMessage(MessageBean bean) {
        _dataList.add(0, bean);
        _adapter.notifyDataSetChanged();
    }

    private void loadDataList(final int page, final boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }

        // The map travels with the request and comes back as the callback's data; its "page" entry
        // tells the callback which page this response belongs to.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("page", page);
        // Example: page 2, id 15 and type video give "page=2&content_id=15&content_type=video".
        String params = String.format("page=%d&content_id=%d&content_type=%s", page, _content_id, _content_type);
        WAPI.makeHttpRequest(Action2.COMMENT_LIST, params, map, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {
                if (result.getError() == RetError.NONE) {
                    // This shadows the method parameter with the page carried back in the request
                    // map.
                    int page = (Integer)((HashMap)data).get("page");
                    List<MessageBean> list = WAPI.loadDataList(result, MessageBean[].class);
                    if (list == null) {
                        // A response that parses to null re-enters this callback as an
                        // API_INTERFACE error, so it stops the spinner and shows a toast.
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
                    } else {
                        // Only page 1 clears the list; a later page keeps the rows already shown.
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
        // A full page is 20 rows: 20 or more keeps the footer offering more, and 7 or 0 turns it
        // off, which stops onScroll from asking again.
        if(_lastLoadedNum==0||_lastLoadedNum<20){
            _moreCell.setHasMore(false);
        }else {
            _moreCell.setHasMore(true);
        }
        _refreshLayout.stopRefreshing();
        if (_firstLoading) {
            _firstLoading = false;
        }
    }

    private RelativeLayout video_hide;
    private ImageView mImg_hide;

    private void initView(View view) {
        // These lookups go through view_header, not the fragment view, because the header is not
        // attached to the list yet.
        mRl_dingwei = (RelativeLayout) view_header.findViewById(R.id.myRl_dingwei);
        mRl_dingwei.setOnClickListener(this);
        mTv_dingwei_title = (TextView) view_header.findViewById(R.id.myTextView_dizhi);
        mTv_dingwei_title.setText(space);

        mTv_comment = (TextView) view_header.findViewById(R.id.video_click);
        mTv_comment.setText(comment);
        // The description starts collapsed to four lines; hideDetailLayout switches between 4 and
        // 100.
        mTv_comment.setMaxLines(4);

        mImg_hide = (ImageView) view_header.findViewById(R.id.video_hide_img);
        mImg_hide.setOnClickListener(this);
        video_hide = (RelativeLayout) view_header.findViewById(R.id.video_hide);
        video_hide.setOnClickListener(this);

        //swip refresh
        _refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        _refreshLayout.setOnRefreshListener(this);

        _moreCell = new GetMoreCell();
        _moreCell.createView(getActivity());
        _listView = (ListView) view.findViewById(R.id.listView);
        _listView.setVerticalScrollBarEnabled(true);
        _listView.setOnScrollListener(this);
        _listView.setOnItemClickListener(this);
        // Header and footer are added before setAdapter, which older Android versions require for
        // header views.
        _listView.addHeaderView(view_header);
        _listView.addFooterView(_moreCell.getView());

        _adapter = new DataAdapter();
        _listView.setAdapter(_adapter);
        _listView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * True while the description is expanded; hideDetailLayout flips it on each tap.
     */
    private boolean isHideLyout = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myRl_dingwei:
                // Route planning opens only when an address argument was given; an empty address
                // shows a toast instead.
                if (!space.equals("")) {
                    Intent intent = new Intent(getActivity(), RoutePlanningActivity.class);
                    intent.putExtra("shopname", space);
                    intent.putExtra("title", title);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast("您的地址为空");
                }

                break;

            // The header row and its arrow image both toggle the description.
            case R.id.video_hide:
                hideDetailLayout();
                break;
            case R.id.video_hide_img:
                hideDetailLayout();
                break;
        }
    }

    private void hideDetailLayout() {
        // Flip then apply: true sets the expanded icon and 100 lines, false restores the other
        // icon and 4 lines.
        isHideLyout = !isHideLyout;
        if (isHideLyout) {
            mImg_hide.setBackgroundResource(R.drawable.button_hide_video_jieshao);
            mTv_comment.setMaxLines(100);
        } else {
            mImg_hide.setBackgroundResource(R.drawable.button_hide_video_jieshaof);
            mTv_comment.setMaxLines(4);
        }
    }

    //OnRefreshListener
    @Override
    public void onRefresh() {
        // Asks for page 1, which clears the list when the response arrives.
        loadDataList(1, false);
    }

    //AbsListView.OnScrollListener
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly, so the next page is requested only when the footer is on
        // screen, more pages exist, no page load is already running and no pull-to-refresh is
        // active. Example: after page 2 has loaded, this asks for page 3.
        if (_moreCell.isMoreCellDisplayed(_listView, _dataList.size()) &&
                _moreCell.hasMore() &&
                !_moreCell.isLoading() && !_refreshLayout.isRefreshing()) {
            _moreCell.setLoading(true);
            loadDataList(_page + 1, false);
        }
    }

    /**
     * Backed by the outer _dataList; getItem returns null and getItemId returns 0.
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

        /**
         * tv_updatetime is never looked up in initCell, so it stays null.
         */
        private class ViewHolder {
            public ImageView headImageView;
            public TextView tv_user;
            public TextView tv_time;
            public TextView tv_updatetime;
            public TextView tv_content;

            public LinearLayout layout_reply;
            public TextView tv_reply_content;
        }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll_root;
            if (convertView == null) {
                ll_root = (LinearLayout) LayoutInflater.from(_ctx).inflate(R.layout.layout_comment_shijing, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (LinearLayout) convertView;
            }

            ViewHolder vh = (ViewHolder) ll_root.getTag();
            MessageBean bean = _dataList.get(position);
            String nickname = bean.getNick_name();
            nickname = MyUtil.getStarMobileNumber(nickname);

            // The avatar is loaded only when it is a non-null HTTP URL. The else branch also
            // resets a recycled cell's image to the default head.
            if (bean.getAvatar_url() != null && MyUtil.isHttpUrl(bean.getAvatar_url())) {
                // The corner radius is half of 50dp in pixels, e.g. 100px at density 2.0 gives a
                // radius of 50.
                int avatarSize = MyUtil.dip2px(_ctx, 50.0F);
                ImageLoaderUtil.displayRoundedCorner(bean.getAvatar_url(), vh.headImageView, avatarSize / 2, R.drawable.default_head_man);
            } else {
                vh.headImageView.setImageResource(R.drawable.default_head_man);
            }

            vh.tv_user.setText(nickname);
            vh.tv_time.setText(bean.getTime());
            vh.tv_content.setText(bean.getContent());
            // Set on every bind, so a recycled cell never keeps a visible reply block.
            vh.layout_reply.setVisibility(View.GONE);
            return ll_root;
        }
    }
}
