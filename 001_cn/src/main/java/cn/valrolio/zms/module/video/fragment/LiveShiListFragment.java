/*
 * Shows a grid of live video entries loaded from one fixed URL and opens a player activity for the
 * tapped entry. onCreateView logs an analytics event and inflates the layout. onViewCreated binds
 * the views and then starts the first load. Each successful load, and each pull-to-refresh,
 * replaces the whole of _dataList. DataAdapter reads that list directly, so every change to it is
 * followed by notifyDataSetChanged in loadingDone.
 */
package cn.valrolio.zms.module.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.swip.MySwipeRefreshLayout;
import cn.valrolio.zms.module.video.activity.ShiJingMediaPlayerActivity;
import cn.valrolio.zms.module.video.bean.VideoBean;

import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class LiveShiListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private GridView _listView;
    private ArrayList<VideoBean> _dataList = new ArrayList<VideoBean>();
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    /**
     * The request has no page parameter, so each load fetches the whole list and the grid never
     * appends.
     */
    private String _url = "http://app.broadcaster.example/api/ms_live.php?type=2";
    /**
     * Nothing in this class reassigns tag, so onCreateView always takes its first branch.
     */
    private String tag = "spzb";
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
        if ("spzb".equals(tag)) {
            UmsAgent.onEvent(getActivity(), "dianshizhibo_click");
        } else {
            UmsAgent.onEvent(getActivity(), "shijingzhibo_click");
        }
        return inflater.inflate(R.layout.fragment_live_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run before loadDataList, because the callback uses _refreshLayout and
        // _adapter, which are still null until initView sets them.
        initView(view);
        loadDataList(true);
    }

    private void loadDataList(final boolean showLoding) {
        // The second argument is null here, so the callback's data argument carries no request
        // context.
        WAPI.executeGetHtmlContentHttpRequest(_url, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {
                if (result.getError() == RetError.NONE) {
                    List<VideoBean> list = WAPI.NNTV_loadDataList(result, VideoBean[].class, null);
                    // A response that parses to null re-enters this callback as an API_INTERFACE
                    // error, so it ends in the else branch: the spinner stops and a toast shows.
                    if (list == null) {
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
                    } else {
                        // Clearing before addAll makes each load a full replacement, e.g. 12 old
                        // entries and 9 new ones leave 9.
                        _dataList.clear();
                        _dataList.addAll(list);
                        loadingDone();
                    }
                } else {
                    _refreshLayout.stopRefreshing();
                    ToastUtil.showToast(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Notifies first so the grid redraws the new entries, then hides the pull-to-refresh spinner.
     */
    private void loadingDone() {
        _adapter.notifyDataSetChanged();
        _refreshLayout.stopRefreshing();
    }

    private void initView(View view) {
        //swip refresh
        _refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        _refreshLayout.setOnRefreshListener(this);
        _listView = (GridView) view.findViewById(R.id.listView);
        _listView.setOnItemClickListener(this);

        _adapter = new DataAdapter();
        _listView.setAdapter(_adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The grid has no header views, so position indexes _dataList directly; the bound check
        // ignores a tap on a cell past the end of the list.
        if (position < _dataList.size()) {
            VideoBean bean = _dataList.get(position);
            // These extra names are the same keys that LiveShijingCommentListFragment reads from
            // its arguments: id, title, position and profile.
            Intent intent = new Intent(getActivity(), ShiJingMediaPlayerActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("video", bean.getVideo_url());
            intent.putExtra("profile", bean.getProfile());
            intent.putExtra("position", bean.getPosition());
            startActivity(intent);
        }
    }

    //OnRefreshListener
    @Override
    public void onRefresh() {
        loadDataList(false);
    }

    /**
     * Backed by the outer _dataList. getItem returns null and getItemId returns 0, so callers
     * index _dataList themselves, as onItemClick does.
     */
    public class DataAdapter extends BaseAdapter {
        /**
         * Captured when initView builds the adapter, after the view exists, so the fragment is
         * attached and getActivity has a value.
         */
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
         * Per-cell cache: the child views are looked up once, and rowBean holds the bean the cell
         * last displayed.
         */
        private class ViewHolder {
            public ImageView imageView;
            public TextView tv_title;
            public VideoBean rowBean;
        }

        /**
         * Finds the children once and stores the holder as the cell's tag; getView reads it back
         * for both new and recycled cells.
         */
        private void initCell(RelativeLayout rl_root) {
            ViewHolder vh = new ViewHolder();
            vh.imageView = (ImageView) rl_root.findViewById(R.id.imgView);
            vh.tv_title = (TextView) rl_root.findViewById(R.id.myTextView_title);
            rl_root.setTag(vh);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout ll_root;
            // A new cell is inflated and given a holder only when the grid has none to recycle; a
            // recycled cell already carries its holder in its tag.
            if (convertView == null) {
                ll_root = (RelativeLayout) LayoutInflater.from(_ctx).inflate(R.layout.layout_video_liveshi_cell, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (RelativeLayout) convertView;
            }

            ViewHolder vh = (ViewHolder) ll_root.getTag();

            // rowBean caches which entry a recycled cell last showed, so title and image are
            // only rebound when the entry changes. A reload brings new entries, so a cell that
            // keeps its position is bound again.
            VideoBean bean = _dataList.get(position);
            if (vh.rowBean != bean) {
                vh.rowBean = bean;

                // The title is padded with one space on each side.
                vh.tv_title.setText(" " + bean.getTitle() + " ");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.tv_title.getLayoutParams();
                // The bean's image URL is loaded into the cell, with a placeholder drawable passed
                // in.
                ImageLoaderUtil.display(bean.getImage_url(), vh.imageView, R.drawable.ph_general_normal);
            }

            return ll_root;
        }
    }

    private class ViewHolder {
        public ImageView imageView;
        public TextView tv_title;
        public int rowIndex = -1;
    }
}
