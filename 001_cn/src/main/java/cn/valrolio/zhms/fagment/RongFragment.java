/*
 * Shows the channel tabs. The channel list comes from the server, and each channel gets its own
 * swipeable NewsPager page under a tab indicator. initView must inject the views and attach the
 * adapter and listeners before initData's request returns, because the callback fills
 * showCategories and refreshes both widgets. NewsPager instances are cached in pagers, keyed by
 * channel bean. pageListener pauses the page being left and resumes the one selected, and
 * onResume/onPause pass the fragment's lifecycle on to the current page. The "more" button sends
 * the list to a column editor, and a result carrying a position is applied through setItemPos.
 */
package cn.valrolio.zhms.fagment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.valrolio.zhms.R;
import cn.valrolio.zhms.activity.FirstColumnChangeActivity;
import cn.valrolio.zms.module.home.activity.SearchActivity;
import cn.valrolio.zhms.bean.ClummBean;
import cn.valrolio.zhms.bean.GeneralRespBean;
import cn.valrolio.zhms.bean.HomeNewsListBean;
import cn.valrolio.zhms.net.APIConstants;
import cn.valrolio.zhms.pager.NewsPager;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zhms.view.MyHorViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 频道tab对应的滚动页面
 *
 */
public class RongFragment extends BaseFragment {


    @ViewInject(R.id.first_tpd)
    private TabPageIndicator mFirstTpd;

    @ViewInject(R.id.first_vp)
    private MyHorViewPager mFirstVp;

    @ViewInject(R.id.first_more)
    private ImageView mFirstMore;

    @ViewInject(R.id.loadingView)
    private View loadingView;
    /**
     * Kept from initView so setViewStyles has a context for its fallback height.
     */
    private View childView;

    @ViewInject(R.id.white_bar)
    private ImageView white_bar;
    //本地显示的可滚动的列表
    public ArrayList<ClummBean> showCategories;
    private HomeNewsListBean homeNewsListBean;
    private ProgressDialog pd;

    @ViewInject(R.id.hotsearch)
    private ImageView hotSearchImageView;

    //获取标题选中时候的监听
    private TitleSelectListener listener;
    private NavigationSelectListener navigationSelectListener;
    /**
     * Last selected page index; onResume and onPause restore both the indicator and the pager to
     * it.
     */
    private int pos = 0;
    /**
     * One NewsPager per channel, created on first instantiation and kept after destroyItem, which
     * only detaches its view.
     */
    Map<ClummBean, NewsPager> pagers = new HashMap<>();


    public static interface TitleSelectListener {
        public void setClick(int id);
    }


    public static interface NavigationSelectListener {
        public void setToLive();
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setSelectListener(TitleSelectListener listener) {
        this.listener = listener;
    }

    public void setNavigationListener(NavigationSelectListener navigationSelectListener) {
        this.navigationSelectListener = navigationSelectListener;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_first;
    }

    @Override
    protected void initData() {
        getHomeNewsList();
    }

    @Override
    protected void initView(View view) {
        // Injection must run first: every @ViewInject field used below is null until it does.
        x.view().inject(this, view);
        childView = view;
        mFirstVp.setChildId(R.id.hlv);
        mFirstVp.setAdapter(pageAdapter);
        mFirstTpd.setViewPager(mFirstVp);
        mFirstTpd.setOnPageChangeListener(pageListener);

        hotSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the channel ids with commas, for example ids 3, 8 and 12 give "3,8,12";
                // before the list has loaded it stays empty.
                StringBuffer buffer = new StringBuffer();
                if (showCategories != null) {
                    for (int i = 0; i < showCategories.size(); i++) {
                        buffer.append(showCategories.get(i).getId());
                        if (i != showCategories.size() - 1) {
                            buffer.append(",");
                        }
                    }
                }

                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                searchIntent.putExtra("ids", buffer.toString());
                startActivity(searchIntent);
            }
        });

    }

    /**
     * 获取栏目列表
     */
    private void getHomeNewsList() {
        // The loading view is hidden again in both onSuccess and onError, so it never stays up
        // after a completed request.
        loadingView.setVisibility(View.VISIBLE);
        String url = "https://portal.example/api/categories?site_id=15&parent_id=57";
        RequestParams params = new RequestParams(url);
        Log.d(APIConstants.LOG_TAG, url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                Log.d(APIConstants.LOG_TAG, result);
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                Gson gson = new Gson();
                GeneralRespBean<List<ClummBean>> homeNewsListBean = gson.fromJson(result, new TypeToken<GeneralRespBean<List<ClummBean>>>() {
                }.getType());
                // A null parse or any status other than 200 leaves the tabs as they were.
                if (homeNewsListBean == null || homeNewsListBean.getStatus_code() != 200) {
                    return;
                }
                List<ClummBean> info = homeNewsListBean.getData();
                if (info == null) {
                    return;
                }

                // An empty data list keeps any earlier showCategories, or leaves it null on the
                // first load.
                if (info.size() > 0) {
                    showCategories = new ArrayList<>();
                    showCategories.clear();
                    showCategories.addAll(info);
                }
                // With no channel at all there is no page to select.
                if (showCategories == null) {
                    return;
                }

                Log.d(APIConstants.LOG_TAG, result);
                // The adapter and indicator are refreshed first so the pages exist before page 0
                // is selected.
                updateUi();
                // Called directly because the pager does not report a selection for the initial
                // page, and the first channel's page must still be resumed.
                pageListener.onPageSelected(0);
                mFirstTpd.setCurrentItem(0);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
                Log.e(APIConstants.LOG_TAG, "错误" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });


    }

    private void updateUi() {
        pageAdapter.notifyDataSetChanged();
        mFirstTpd.notifyDataSetChanged();

    }

    /**
     * Pages are channels in showCategories order, and each page's view is the root view of the
     * cached NewsPager.
     */
    PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so no page is built before the request completes.
            return showCategories == null ? 0 : showCategories.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ClummBean bean = showCategories.get(position);
            // A new NewsPager is built only on a cache miss; when a page comes back into range,
            // its earlier instance and content are reused.
            if (pagers.get(bean) == null) {
                NewsPager pager = new NewsPager(container.getContext(), bean);
                pagers.put(bean, pager);
            }
            NewsPager pager = pagers.get(bean);
            container.addView(pager.getRootView());
            // The root view itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View.
            return pager.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return showCategories.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

        // Page currently resumed; it is null until the first selection.
        NewsPager showPager;

        @Override
        public void onPageSelected(int position) {
            // Records the index so lifecycle callbacks can restore it.
            pos = position;
            isFirst = false;

            // Pauses the previous page before resuming the new one, so only one NewsPager is
            // active at a time.
            if (showPager != null) {
                showPager.onPause();
            }
            ClummBean bean = showCategories.get(position);
            showPager = pagers.get(bean);
            showPager.onResume();


        }
    };

    /**
     * Set to true by setItemPos and to false by every page selection.
     */
    private boolean isFirst = true;

    @Override
    protected void setViewStyles() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mStatusHeight;
            // getIdentifier returns 0 when the system has no status_bar_height dimension, which
            // selects the 10 dp fallback.
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                mStatusHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                mStatusHeight = MyUtil.dip2px(childView.getContext(), 10.0f);
            }
            // The white bar is resized to the status bar height so content starts below the
            // translucent status bar from API 21 on.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) white_bar
                    .getLayoutParams();
            params.height = mStatusHeight;
            white_bar.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirstTpd.setCurrentItem(pos);
        mFirstVp.setCurrentItem(pos);
        // Null until the channel list has loaded, so there is then nothing to resume.
        NewsPager currentPager = getCurrentPager();
        if (currentPager != null) {
            currentPager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mFirstTpd.setCurrentItem(pos);
        mFirstVp.setCurrentItem(pos);
        NewsPager currentPager = getCurrentPager();
        if (currentPager != null) {
            currentPager.onPause();
        }
    }


    private NewsPager getCurrentPager() {
        if (showCategories == null) {
            return null;
        }

        // Reads the pager's own current item rather than the pos field; the local variable shadows
        // that field.
        int pos = mFirstVp.getCurrentItem();
        ClummBean bean = showCategories.get(pos);
        return pagers.get(bean);
    }

    @Event(R.id.first_more)
    private void startActivity(View v) {
        Intent intent = new Intent(getActivity(), FirstColumnChangeActivity.class);
        Bundle b = new Bundle();
        // showCategories is null if the list has not loaded yet.
        b.putSerializable("list", showCategories);
        intent.putExtra("bundle", b);
        // Request code 7 pairs with the check in onActivityResult.
        startActivityForResult(intent, 7);
    }

    //开启搜索页面
    @Event(R.id.hotsearch)
    private void startSearchActivity(View v) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }


    /*****************************************
     * 获取到更改展示频道列表的结果
     *****************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the column editor's result code 9 is handled; a missing POSITION extra selects the
        // first channel.
        if (requestCode == 7 && resultCode == 9) {
            setItemPos(data.getIntExtra("POSITION", 0));
        }
    }

    /**
     * The view check allows this to be called before the views are injected; the stored pos is
     * then applied by the next onResume.
     */
    public void setItemPos(int pos) {
        // 将改变后的页面能intenet过来执行
        isFirst = true;
        this.pos = pos;
        if (mFirstTpd != null && mFirstVp != null) {
            mFirstTpd.setCurrentItem(pos);
            mFirstVp.setCurrentItem(pos);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
