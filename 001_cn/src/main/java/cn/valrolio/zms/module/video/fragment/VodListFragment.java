/*
 * Shows a list of video columns loaded from one web endpoint and opens VodDetailListActivity for
 * the tapped entry. loadDataList runs once when the view is created and again on each swipe
 * refresh. Its callback fills _dataList, which the inner DataAdapter reads directly for both its
 * count and its rows. The isfrist flag decides whether a load appends to the list or replaces it.
 * Each cell's image is sized from the screen width when the cell is first inflated, and recycled
 * cells skip rebinding when they already show the same entry.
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
import cn.valrolio.zms.module.video.activity.VodDetailListActivity;
import cn.valrolio.zms.module.video.bean.VideoBean;

import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class VodListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private ListView _listView;
    /**
     * Shared with DataAdapter, which reads it for count and rows; it is changed only in the load
     * callback on success.
     */
    private ArrayList<VideoBean> _dataList = new ArrayList<VideoBean>();
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;
    /**
     * True until the first successful load or the first swipe refresh, whichever comes first.
     */
    private boolean isfrist = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // An analytics event is reported each time the view is created, not once per fragment.
        UmsAgent.onEvent(getActivity(), "lanmudianbo_click");

        return inflater.inflate(R.layout.fragment_content_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The first load calls startRefreshing itself; onRefresh passes false so that call is not
        // made there.
        loadDataList(true);
    }

    private void loadDataList(boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }

        String url = "http://vod.example/api/ms_lm_index.php";
        // The callback gets either a parsed result or an error, and each branch ends by stopping
        // the refresh indicator.
        WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object obj) {
                if (result.getError() == RetError.NONE) {

                    List<VideoBean> list = WAPI.NNTV_loadDataList(result, VideoBean[].class, null);
                    if (list == null) {
                        // A null parse result is fed back into this same callback as an
                        // API_INTERFACE error, so it reaches the else branch below, where the
                        // indicator stops and the error message is shown. This does not loop,
                        // since that call's error is not NONE.
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), obj);
                    } else {
                        // The first load appends to the empty list; every later load (a refresh or
                        // the view made again) clears it first so rows are not duplicated.
                        if (isfrist) {
                            _dataList.addAll(list);
                            isfrist = false;
                        } else {
                            _dataList.clear();
                            _dataList.addAll(list);
                        }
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
     * Tells the list to redraw from _dataList and hides the refresh indicator; it is called only
     * after a successful load.
     */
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions past the end of _dataList are ignored.
        if (position < _dataList.size()) {
            VideoBean bean = _dataList.get(position);
            Bundle b = new Bundle();
            // VodDetailListActivity receives the entry's id and title as extras.
            b.putInt("id", bean.getId());
            b.putString("title", bean.getTitle());
            Intent intent = new Intent(getActivity(), VodDetailListActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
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
    public void onRefresh() {
        // Clearing the flag makes this reload replace the rows instead of appending to them.
        isfrist = false;
        loadDataList(false);

    }

    public class DataAdapter extends BaseAdapter {

        /**
         * Taken when the adapter is built in initView, after the view exists, and used for
         * inflation and size math.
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
         * Runs once for each newly inflated cell: it attaches the ViewHolder and sets the image
         * size, which recycled cells keep.
         */
        private void initCell(RelativeLayout rl_root) {
            ViewHolder vh = new ViewHolder();
            vh.imageView = (ImageView) rl_root.findViewById(R.id.imgView);
            vh.tv_title = (TextView) rl_root.findViewById(R.id.titleTextView);
            rl_root.setTag(vh);

            int screenWidth = MyUtil.getScreenWidth(_ctx);
            int ref_img_width = 324;
            int ref_img_height = 217;
            int space = MyUtil.dip2px(_ctx, 10);
            // Three images and four gaps of 10 dp fill the screen width. Example: a 1080-px screen
            // where 10 dp is 30 px gives (1080 - 120) / 3 = 320 px per image; the height then
            // comes from MyUtil.scale_height using the 324 by 217 reference size.
            int item_width = (screenWidth - space * 4) / 3;
            int item_height = MyUtil.scale_height(ref_img_width, ref_img_height, item_width);

            RelativeLayout rl = (RelativeLayout) rl_root.findViewById(R.id.imgViewLayout);

            ImageView imgView = (ImageView) rl_root.findViewById(R.id.imgView);


            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            // Each image block is pushed right by one gap.
            rlp.leftMargin = space;


            RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
            rlp1.width = item_width;
            rlp1.height = item_height;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout ll_root = null;
            // A new cell is inflated and set up; otherwise the recycled cell already carries the
            // holder that initCell gave it.
            if (convertView == null) {
                ll_root = (RelativeLayout) LayoutInflater.from(_ctx).inflate(
                        R.layout.layout_video_vod_cell, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (RelativeLayout) convertView;
            }

            ViewHolder vh = (ViewHolder) ll_root.getTag();

            // A recycled cell rebinds only when its entry changes, so it skips reloading an
            // image it already shows. A refresh brings new entries, so the cell is redrawn.
            VideoBean bean = _dataList.get(position);
            if (vh.rowBean != bean) {
                vh.rowBean = bean;
                vh.tv_title.setText(bean.getTitle());
                ImageLoaderUtil.display(bean.getImage_url(), vh.imageView, R.drawable.ph_general_normal);

            }
            return ll_root;
        }

        /**
         * Holds one cell's views and the entry the cell was last bound to.
         */
        private class ViewHolder {

            /**
             * null ensures a new holder always binds on its first use.
             */
            public VideoBean rowBean;
            public ImageView imageView;
            public LinearLayout infoLayout;
            public TextView tv_title;
            public TextView tv_curr_lm;
            public TextView tv_next_lm;
        }

    }


}
