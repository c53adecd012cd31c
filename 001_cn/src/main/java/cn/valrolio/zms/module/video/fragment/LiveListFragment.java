/*
 * Shows a list of live streams loaded from a URL passed in the arguments, and opens
 * MediaPlayerActivity with the tapped entry's id, title and video URL. onViewCreated builds the
 * views and loads with the spinner shown; pull-to-refresh loads again without it. Each successful
 * response replaces _dataList whole, since there is no paging. DataAdapter draws each entry as an
 * image with a title and optional current and next programme lines. Creating the view also logs
 * one of two analytics events, chosen by the tag argument.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.pub.ImageLoaderUtil;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.swip.MySwipeRefreshLayout;
import cn.valrolio.zms.module.video.activity.MediaPlayerActivity;
import cn.valrolio.zms.module.video.bean.VideoBean;

import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class LiveListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Replaced whole by each successful load; both the adapter and item clicks index into it.
     */
    private ArrayList<VideoBean> _dataList = new ArrayList<>();
    private ListView _listView;
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    /**
     * Address requested on every load, taken from the url argument.
     */
    private String _url = "";

    /**
     * Selects which analytics event onCreateView logs.
     */
    private String tag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _url = getArguments().getString("url");
        tag = getArguments().getString("tag");
        // Calling equals on the literal means a null or missing tag falls to the else branch
        // instead of throwing.
        if ("spzb".equals(tag)) {
            UmsAgent.onEvent(getActivity(), "dianshizhibo_click");
        } else {
            UmsAgent.onEvent(getActivity(), "shijingzhibo_click");
        }
        return inflater.inflate(R.layout.fragment_content_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Shows the spinner on the first load; refresh passes false because the swipe gesture
        // already shows its own indicator.
        loadDataList(true);
    }

    private void loadDataList(boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }

        WAPI.executeGetHtmlContentHttpRequest(_url, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {
                if (result.getError() == RetError.NONE) {
                    List<VideoBean> list = WAPI.NNTV_loadDataList(result, VideoBean[].class, null);
                    if (list == null) {
                        // Reuses the error branch for a body that cannot be parsed, so the spinner
                        // stops and a toast appears; the list keeps its previous entries.
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
                    } else {
                        // Clearing first makes each response replace the list rather than add to
                        // it.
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

    private void loadingDone() {
        _adapter.notifyDataSetChanged();
        _refreshLayout.stopRefreshing();
    }

    private void initView(View view) {
        _refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        _refreshLayout.setOnRefreshListener(this);

        _listView = (ListView) view.findViewById(R.id.listView);
        _listView.setOnItemClickListener(this);
        _adapter = new DataAdapter();
        _listView.setAdapter(_adapter);

        _listView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the list size are ignored, so a click cannot index past the end
        // of _dataList.
        if (position < _dataList.size()) {
            VideoBean bean = _dataList.get(position);
            // MediaPlayerActivity receives the entry under the keys id, title and video.
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("video", bean.getVideo_url());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        loadDataList(false);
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

        /**
         * rowBean records the entry this cell last showed, so a recycled view asked for the same
         * entry again skips rebinding and reloading its image.
         */
        private class ViewHolder {
            public ImageView imageView;
            public TextView tv_title;
            public TextView tv_curr_lm;
            public TextView tv_next_lm;
            public LinearLayout infoLayout;
            public VideoBean rowBean;
        }

        /**
         * Runs once per inflated cell: it caches the child views in the tag and sizes the image,
         * so recycled cells keep that size without recomputing it.
         */
        private void initCell(RelativeLayout rl_root) {
            ViewHolder vh = new ViewHolder();
            vh.imageView = (ImageView) rl_root.findViewById(R.id.imgView);
            vh.tv_title = (TextView) rl_root.findViewById(R.id.titleTextView);
            vh.tv_curr_lm = (TextView) rl_root.findViewById(R.id.currlmTextView);
            vh.tv_next_lm = (TextView) rl_root.findViewById(R.id.nextlmTextView);
            vh.infoLayout = (LinearLayout) rl_root.findViewById(R.id.infoLayout);

            rl_root.setTag(vh);

            int screenWidth = MyUtil.getScreenWidth(_ctx);
            int ref_img_width = 324;
            int ref_img_height = 217;
            int space = MyUtil.dip2px(_ctx, 10);

            // Three image widths share the screen with four gaps of 10 dp; on a 1080 px screen
            // with space of 30 px, item_width is (1080 - 120) / 3 = 320.
            int item_width = (screenWidth - space * 4) / 3;
            // The height comes from MyUtil.scale_height, given the 324 by 217 reference size and
            // the computed width.
            int item_height = MyUtil.scale_height(ref_img_width, ref_img_height, item_width);

            RelativeLayout rl = (RelativeLayout) rl_root.findViewById(R.id.imgViewLayout);
            ImageView imgView = (ImageView) rl_root.findViewById(R.id.imgView);

            // These layout params are changed in place on the inflated views, not replaced.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            rlp.leftMargin = space;

            RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
            rlp1.width = item_width;
            rlp1.height = item_height;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout ll_root;

            if (convertView == null) {
                ll_root = (RelativeLayout) LayoutInflater.from(_ctx).inflate(R.layout.layout_video_live_cell, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (RelativeLayout) convertView;
            }

            ViewHolder vh = (ViewHolder) ll_root.getTag();
            // Skips rebinding when the recycled cell already shows this entry. A reload brings
            // new entries, so a cell at the same position is bound again.
            VideoBean bean = _dataList.get(position);
            if (vh.rowBean != bean) {
                vh.rowBean = bean;

                vh.tv_title.setText(bean.getTitle());

                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vh.tv_title.getLayoutParams();
                // With neither a current nor a next programme, the info block is hidden and the
                // title is centred vertically; passing 0 to addRule removes any ALIGN_TOP left by
                // an earlier binding of this recycled cell.
                if (bean.getCur_lm() == null && bean.getNext_lm() == null) {
                    vh.infoLayout.setVisibility(View.GONE);
                    rlp.addRule(RelativeLayout.ALIGN_TOP, 0);
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    if (bean.getCur_lm() != null) {
                        // Each line reads the programme name, a space, then its time.
                        vh.tv_curr_lm.setText(String.format("%s %s", bean.getCur_lm().getName(), bean.getCur_lm().getLmtime()));
                    } else {
                        // Empty text keeps a recycled cell from showing the previous entry's line.
                        vh.tv_curr_lm.setText("");
                    }

                    if (bean.getNext_lm() != null) {
                        vh.tv_next_lm.setText(String.format("%s %s", bean.getNext_lm().getName(), bean.getNext_lm().getLmtime()));
                    } else {
                        vh.tv_next_lm.setText("");
                    }

                    // The opposite rules are set here: the title aligns to the image top and
                    // centring is cleared, so each state overwrites the other.
                    rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.imgViewLayout);
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    vh.infoLayout.setVisibility(View.VISIBLE);
                }

                // The placeholder shows until the image loads; this runs only when the bound entry
                // changes, so a cell asked again for the entry it already shows does not reload
                // the image.
                ImageLoaderUtil.display(bean.getImage_url(), vh.imageView, R.drawable.ph_general_normal);
            }

            return ll_root;
        }
    }
}
