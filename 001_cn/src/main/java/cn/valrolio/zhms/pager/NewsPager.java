/*
 * Owns the list view for one column and pages its news from the server. A pull from the top
 * reloads page 1 and replaces the list, and a pull from the bottom requests the next page and
 * appends it. The page counter moves only after a successful response, so a failed load retries
 * the same page. Loading starts on the first onResume, not at construction. A tap opens the detail
 * screen and records the item in history through ActivityUtils.
 */
package cn.valrolio.zhms.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.adapter.CollectAdapter;
import cn.valrolio.zhms.bean.ClummBean;
import cn.valrolio.zhms.bean.FirstNewsListBean;
import cn.valrolio.zhms.utils.ActivityUtils;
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
 * 一个栏目的新闻列表：第一次显示时加载，下拉刷新，上拉加载下一页，点击打开新闻详情
 */
public class NewsPager implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ClummBean mBean;
    private View rootView;
    private View loadingView;
    private PullToRefreshListView mListView;
    /**
     * Shared with the adapter by reference; it is changed here and then notifyDataSetChanged is
     * called.
     */
    private List<FirstNewsListBean.DataBean> mLists = new ArrayList<>();
    private CollectAdapter adapter;
    /**
     * Next page to request when pulling from the bottom; it starts at 1 and becomes the loaded
     * page plus one after each success.
     */
    private int page = 1;
    /**
     * Guards onResume so the first page loads only once for each pager.
     */
    private boolean loaded;

    public NewsPager(Context context, ClummBean bean) {
        mContext = context;
        mBean = bean;
        rootView = LayoutInflater.from(context).inflate(R.layout.news_list_layout, null);
        loadingView = rootView.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        adapter = new CollectAdapter(context, mLists);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 1 succeeds, page is 2. Pulling up loads page 2 and sets page
                // to 3, while pulling down loads page 1 again and resets page to 2.
                loadList(mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ? 1 : page);
            }
        });
    }

    public View getRootView() {
        return rootView;
    }

    //页面显示时：还没加载过就加载第一页
    public void onResume() {
        if (!loaded) {
            loaded = true;
            loadList(1);
        }
    }

    public void onPause() {
        // Stops any running refresh indicator when the page is hidden.
        mListView.onRefreshComplete();
    }

    private void loadList(final int pageNum) {
        loadingView.setVisibility(View.VISIBLE);
        String url = "https://portal.example/api/contents/list?category_id=" + mBean.getId() + "&page_size=20&page=" + pageNum;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FirstNewsListBean bean = new Gson().fromJson(result, FirstNewsListBean.class);
                // A missing or non-200 response changes nothing, and onFinished still hides the
                // loading state.
                if (bean == null || bean.getStatus_code() != 200 || bean.getData() == null) {
                    return;
                }
                // Only page 1 clears the list, so later pages are appended below.
                if (pageNum == 1) {
                    mLists.clear();
                }
                mLists.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                page = pageNum + 1;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("网络错误，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //列表头部占一个位置
        ActivityUtils.startDetial(mContext, mLists.get(position - 1), 1);
    }
}
