/*
 * Shows a list of videos for one category given by the "type" argument and opens a player screen
 * for the tapped row. RequestAPIUtil sends the request, and the result returns through the
 * BaseFragment callbacks onSuccessCallBack and onFailureCallBack. The tag sortType + 1001 +
 * serviceType links each response to this fragment. pageNum is the only paging state: at 1 the
 * next response replaces shopList, and above 1 it appends. A pull from the top resets pageNum to 1
 * and reloads.
 */
package cn.valrolio.zms.module.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;
import cn.valrolio.zms.module.video.activity.VideoSurfaceViewActivity;
import cn.valrolio.zms.module.video.adapter.VideoAdapter;
import cn.valrolio.zms.module.video.bean.VideoBean;
import cn.valrolio.zms.module.video.response.VideoListRsponseBean;

import java.util.ArrayList;
import java.util.List;

public class VideoChildFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener {
    /**
     * The inflated root; initView finds its children on it, so onCreateView must have run first.
     */
    private View view;
    private PullToRefreshView refresh_layout;
    private ListView listView;
    private VideoAdapter adapter;
    /**
     * The fragment fills this list and calls notifyDataSetChanged after each change.
     */
    private List<VideoBean> shopList = new ArrayList<>();
    /**
     * The request URL carries no page number; pageNum only decides whether a response clears
     * shopList first.
     */
    private int pageNum = 1;
    /**
     * Taken from the "type" argument. It picks the endpoint, becomes the type query value, and
     * with serviceType forms the request tag.
     */
    private int sortType = 0;
    private int serviceType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_factory_shop, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            sortType = StringUtil.StrTrimInt(bundle.getInt("type"));
            serviceType = StringUtil.StrTrimInt(bundle.getInt("serviceType"));
        }
        // setListener comes after initView because it attaches the listeners to refresh_layout,
        // which initView looks up.
        initTitle();
        initView();
        initData();
        setListener();
        // A view made again loads from page 1, so the list is replaced, not appended to.
        pageNum = 1;
        loadingData(false);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) view
                .findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        adapter = new VideoAdapter(mActivity);
        listView.setAdapter(adapter);
        adapter.setData(shopList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // getItemAtPosition goes through the ListView, which allows for any header views,
                // unlike indexing shopList directly.
                VideoBean mb = (VideoBean) listView
                        .getItemAtPosition(position);
                bundle.putString("url", StringUtil.StrTrim(mb.getVideo_url()));
                bundle.putInt("id", mb.getId());
                bundle.putString("title", StringUtil.StrTrim(mb.getTitle()));
                skip(VideoSurfaceViewActivity.class, bundle, false);

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(VideoChildFragment.this);
        refresh_layout.setOnFooterRefreshListener(VideoChildFragment.this);
        refresh_layout.setOnScrollBottomListener(VideoChildFragment.this);

    }

    private void loadingData(boolean isDialog) {
        // Type 2 uses its own endpoint with no query; any other type becomes the type parameter,
        // e.g. 1 gives "?type=1". The last argument is the sum that onSuccessCallBack matches,
        // e.g. sortType 2 and serviceType 3 give 1006.
        if (sortType == 2) {

            RequestAPIUtil.requestAPI(VideoChildFragment.this,
                    mActivity,
                    "http://app.broadcaster.example/api/ms_lm_index.php",
                    VideoListRsponseBean.class,
                    true, sortType + 1001 + serviceType);

        } else {
            RequestAPIUtil.requestAPI(VideoChildFragment.this,
                    mActivity,
                    "http://app.broadcaster.example/api/tt_live.php" + "?type=" + sortType,
                    VideoListRsponseBean.class,
                    true, sortType + 1001 + serviceType);
        }


    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        super.onSuccessCallBack(t, tag);
        // A response is handled only when its tag ends with this fragment's sum, e.g. "1006".
        if (tag.endsWith(String.valueOf(sortType + 1001 + serviceType))) {
            if (pageNum == 1) {
                shopList.clear();
            }
            // Closes whichever refresh indicator, header or footer, is currently showing.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            VideoListRsponseBean response = (VideoListRsponseBean) t;
            List<VideoBean> list = response.getResult();
            // With no items pageNum stays as it is and auto-refresh is turned off.
            if (list == null || list.isEmpty()) {
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                if (pageNum > 1 && list != null) {
                    shopList.addAll(list);
                }
                adapter.notifyDataSetChanged();
            } else {
                shopList.addAll(list);
                adapter.notifyDataSetChanged();
                // pageNum grows only when items arrived, so later responses append until a header
                // refresh sets it back to 1.
                pageNum++;
                refresh_layout.setCanRefresh();
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");

            }

        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        super.onFailureCallBack(failureMsg, tag);
        // The failure message is shown as the refresh view's done text, and auto-refresh is turned
        // off.
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setDoneRefresh(failureMsg);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Turns auto-refresh back on, since every success or failure response turns it off.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        // Back to page 1, so the coming response replaces the list instead of appending to it.
        pageNum = 1;
        loadingData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onScrollBottomRefresh(int firstVisibleItem) {
    }

}
