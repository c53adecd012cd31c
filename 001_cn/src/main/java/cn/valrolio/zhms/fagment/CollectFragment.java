/*
 * Shows one of three lists in a pull-to-refresh list view, chosen by the "MARK" argument. History
 * is read from local preferences, favorites are fetched page by page from a web API, and for push
 * nothing is loaded. page and isRefresh carry paging state between the refresh listener, onResume
 * and downlist's callback. A pull from the top or a resume restarts at page 1 and replaces mLists;
 * a pull from the bottom appends the next page.
 */
package cn.valrolio.zhms.fagment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.adapter.CollectAdapter;
import cn.valrolio.zhms.bean.FirstNewsListBean;
import cn.valrolio.zhms.utils.ActivityUtils;
import cn.valrolio.zhms.utils.PreferencesUtil;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.ToastUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用来  收藏  推送  历史
 */
public class CollectFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View loadingView;
    private PullToRefreshListView mListView;
    private String mInfo;
    private Context mContext;
    /**
     * The next favorites page to request. It starts at 1 and grows by one after each response with
     * status_code 200.
     */
    private int page = 1;
    /**
     * true makes downlist replace mLists with the response, and false makes it append. It is set
     * just before each downlist call.
     */
    private boolean isRefresh = true;
    private CollectAdapter collectAdapter;
    /**
     * Shared by both list modes, the adapter and the click handler, which indexes it with the list
     * position minus one for PullToRefreshListView's header row.
     */
    private List<FirstNewsListBean.DataBean> mLists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mInfo = arguments.getString("MARK");//区分是 ：历史 推送 收藏
        }

        mContext = getActivity();
        loadingView = rootLayout.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) rootLayout.findViewById(R.id.listView);

        mListView.setOnItemClickListener(this);
        // The list stays hidden until the first data arrives, either in downlist's success path or
        // in showHistory.
        mListView.setVisibility(View.INVISIBLE);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);//上拉下拉都可以
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // getCurrentMode tells which edge was pulled. In history mode both edges reload
                // the whole history, and in push mode neither does anything.
                PullToRefreshBase.Mode currentMode = mListView.getCurrentMode();
                switch (currentMode) {
                    case PULL_FROM_START:
                        switch (mInfo) {
                            case "历史":
                                showHistory();
                                break;
                            case "推送":
                                break;
                            case "收藏":
                                // A pull from the top resets paging, so downlist fetches page 1
                                // and replaces the list.
                                isRefresh = true;
                                page = 1;
                                downlist();
                                break;
                            default:
                                break;
                        }
                        break;

                    case PULL_FROM_END:
                        switch (mInfo) {
                            case "历史":
                                showHistory();
                                break;
                            case "推送":
                                break;
                            case "收藏":
                                // A pull from the bottom keeps page as the last success left it.
                                // After page 1 has loaded, page is 2, so this asks for page 2 and
                                // appends it.
                                isRefresh = false;
                                downlist();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return rootLayout;

    }

    /*************************************************************************
    连接网络加载列表
    *************************************************************************/
    private void downlist() {
        loadingView.setVisibility(View.VISIBLE);
        // Every request carries the stored token and a page size of 20. page is read from the
        // field at call time.
        String url = "https://news-site.example/api/favorites/list?site_id=1&token=" + PreferencesUtil.getToken(mContext) +
                "&page_size=" + 20 + "&page=" + page;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtil.isEmpty(s)) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                FirstNewsListBean listBean = new Gson().fromJson(s, FirstNewsListBean.class);
                if (listBean == null) {
                    return;
                }
                mListView.setVisibility(View.VISIBLE);
                mListView.onRefreshComplete();
                if (listBean.getStatus_code() == 200) {
                    if (isRefresh) {
                        mLists.clear();
                        mLists.addAll(listBean.getData());
                        // The adapter holds mLists, so later pages appended to it reach the screen.
                        collectAdapter = new CollectAdapter(mContext, mLists);
                        mListView.setAdapter(collectAdapter);
                    } else {
                        mLists.addAll(listBean.getData());
                        collectAdapter.notifyDataSetChanged();
                    }
                    // page advances only on status_code 200, so a failed page is requested again
                    // on the next pull.
                    page++;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("网络错误，请稍后重试");
                mListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException e) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after each outcome, so the loading overlay is hidden and
                // the pull indicator reset here even when onSuccess returned early.
                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * 历史：本机记下的看过的内容
     */
    private void showHistory() {
        // History is reloaded in full from PreferencesUtil each time, replacing the list and
        // attaching a new adapter. There is no paging in this mode.
        mLists.clear();
        mLists.addAll(PreferencesUtil.getHistory(mContext));
        collectAdapter = new CollectAdapter(mContext, mLists);
        mListView.setAdapter(collectAdapter);
        mListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        mListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the current mode: history from preferences, and favorites from page
        // 1 with the list replaced.
        switch (mInfo) {
            case "历史":
                showHistory();
                break;
            case "推送":
                break;
            case "收藏":
                isRefresh = true;
                page = 1;
                downlist();
                break;
            default:
                break;
        }
    }

/*************************************************************************
    监听事件
 *************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //详情页面的网址
        ActivityUtils.startDetial(mContext, mLists.get(position - 1), 2);
    }


}
