/*
 * Shows the programme schedule for the channel id passed in the arguments and marks the entries
 * that are live. When that id is positive, onViewCreated builds the views and loads the schedule;
 * pull-to-refresh loads it again. Each successful response replaces _dataList with entries read
 * from the list key of the body. DataAdapter draws the time, title and a live marker for each
 * entry.
 */
package cn.valrolio.zms.module.video.fragment;

import android.content.Context;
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
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.RetError;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.swip.MySwipeRefreshLayout;
import cn.valrolio.zms.module.video.bean.ProgramBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目单
 */
public class LiveProgrammeListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private ArrayList<ProgramBean> _dataList = new ArrayList<>();
    private ListView _listView;
    private DataAdapter _adapter = null;
    private MySwipeRefreshLayout _refreshLayout = null;

    private String _content_title = "";
    private int _content_id = 0;
    private int _programme_id = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _content_id = getArguments().getInt("id");
        // The schedule is requested by this id; a missing id reads as 0 from the Bundle.
        _programme_id = _content_id;
        return inflater.inflate(R.layout.fragment_content_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Without a positive id the first load is skipped and the list stays empty, though a
        // pull-to-refresh still sends a request with that id.
        if (_programme_id > 0) {
            loadDataList(false);
        }
    }

    private void loadDataList(boolean showLoding) {
        if (showLoding) {
            _refreshLayout.startRefreshing();
        }

        // The id goes into the vid query parameter, formatted as a decimal integer.
        String url = String.format("http://user.tvstation.example/platform/?mod=api&ac=tidecms&m=programlist2&inajax=1&vid=%d", _programme_id);
        WAPI.executeGetHtmlContentHttpRequest(url, null, new HttpRequestCallback() {
            @Override
            public void onFinished(DDResult result, Object data) {
                if (result.getError() == RetError.NONE) {
                    // Entries are read from the list field of the response, not from its top
                    // level.
                    List<ProgramBean> list = WAPI.NNTV_loadDataList(result, ProgramBean[].class, "list");
                    if (list == null) {
                        // A body that cannot be parsed takes the error branch: spinner stopped,
                        // toast shown, old entries kept.
                        onFinished(DDResult.makeResult(RetError.API_INTERFACE), data);
                    } else {
                        // Clearing first makes each response replace the schedule.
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

    /**
     * Wires refresh and clicks and attaches the adapter before any data arrives, so the first
     * response only needs notifyDataSetChanged.
     */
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
         * rowBean is the entry last bound, letting a recycled cell asked for the same entry skip
         * rebinding; refreshed data brings new entries, which are drawn.
         */
        private class ViewHolder {
            public ImageView imageView;
            public TextView tv_title;
            public TextView tv_time;
            public ProgramBean rowBean;
        }

        /**
         * Caches the three child views in the tag once per inflated cell.
         */
        private void initCell(LinearLayout rl_root) {
            ViewHolder vh = new ViewHolder();
            vh.imageView = (ImageView) rl_root.findViewById(R.id.liveImgView);
            vh.tv_title = (TextView) rl_root.findViewById(R.id.titleTextView);
            vh.tv_time = (TextView) rl_root.findViewById(R.id.timeTextView);

            rl_root.setTag(vh);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll_root;

            if (convertView == null) {
                ll_root = (LinearLayout) LayoutInflater.from(_ctx).inflate(R.layout.layout_live_programme_cell, parent, false);
                initCell(ll_root);
            } else {
                ll_root = (LinearLayout) convertView;
            }

            ViewHolder vh = (ViewHolder) ll_root.getTag();
            ProgramBean bean = _dataList.get(position);
            if (vh.rowBean != bean) {
                vh.rowBean = bean;

                // INVISIBLE rather than GONE keeps the marker's space in the layout for rows that
                // are not live.
                if (bean.isLive()) {
                    vh.imageView.setVisibility(View.VISIBLE);
                } else {
                    vh.imageView.setVisibility(View.INVISIBLE);
                }

                vh.tv_time.setText(bean.getDayTime());
                vh.tv_title.setText(bean.getTitle());
            }

            return ll_root;
        }
    }
}
