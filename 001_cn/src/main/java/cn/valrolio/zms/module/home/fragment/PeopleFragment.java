/*
 * Shows a paged list of PeopleBean items in a pull-to-refresh ListView, loading them from one of
 * four list endpoints chosen by the sortType argument. Refresh callbacks from PullToRefreshView
 * call loadingData, and RequestAPIUtil answers through onSuccessCallBack or onFailureCallBack. A
 * numeric tag built from sortType and serviceType lets the success callback pick out its own
 * responses. The shopList field is shared with PeopleAdapter, so pages are cleared or appended in
 * place and shown with notifyDataSetChanged. Tapping an item builds a detail URL for the same
 * sortType and opens DetailNewsActivity, or opens LoginActivity when a vote needs a logged-in
 * user.
 */
package cn.valrolio.zms.module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.fragment.BaseFragment;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.pub.StringUtil;
import cn.valrolio.zms.common.util.MyUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.activity.DetailNewsActivity;
import cn.valrolio.zms.module.home.adapter.PeopleAdapter;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.response.PeopleResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class PeopleFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener{

    private View view;
    private ListView listView;
    private PullToRefreshView refresh_layout; //刷新
    private PeopleAdapter adapter;
    /**
     * This is the same list object the adapter receives in initView. It is only cleared and
     * appended, never reassigned, so the adapter keeps seeing the current rows after
     * notifyDataSetChanged.
     */
    private  List<PeopleBean> shopList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1, is reset to 1 by onHeaderRefresh and grows by one
     * after each non-empty page, so footer and scroll-bottom loads ask for the following page.
     */
    private  int pageNum = 1;//页码
    /**
     * In loadingData, 0 is questions, 1 complains, 2 advices and 3 votes; onItemClick treats every
     * other value as votes.
     */
    private int sortType = 0; //大分类的id
    /**
     * Read from the arguments but used only as part of the request tag 1001+sortType+serviceType.
     */
    private int serviceType = 0;//子分类的id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in the field view, and initView searches it for the refresh
        // layout and the list; the view parameter of onViewCreated shadows this field.
        view =inflater.inflate(R.layout.fragment_factory_shop, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle.getInt yields 0 for a missing key, so a bundle without "type" leaves the
        // questions list selected.
        if(bundle != null && !bundle.isEmpty()){
            sortType = StringUtil.StrTrimInt(bundle.getInt("type"));
            serviceType = StringUtil.StrTrimInt(bundle.getInt("serviceType"));
        }
        // Arguments are read first so that initView passes the final sortType to the adapter.
        // setListener runs after initView because it registers on refresh_layout, which initView
        // looks up.
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        refresh_layout = (PullToRefreshView) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new PeopleAdapter(mActivity);
        listView.setAdapter(adapter);
        adapter.setData(shopList);
        adapter.setType(sortType);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleBean news = (PeopleBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                String url = "";
                // The detail endpoint follows sortType; for example, sortType 1 with item id 42
                // gives the complains detail URL ending in id=42.
                if(sortType == 0){
                    url = "https://api.city-media.example/api/questions/detail?id="+news.getId();
                }else if(sortType == 1){
                    url = "https://api.city-media.example/api/complains/detail?id="+news.getId();
                }else if(sortType == 2){
                    url = "https://api.city-media.example/api/advices/detail?id="+news.getId();
                }else{
                    // Any other sortType is handled as a vote, which needs the logged-in user's
                    // token in the URL.
                    UserBean user = DataModule.getInstance().getLoginUserInfo();
                    if(user != null){
                        // This stores 3 in the field, so later loadingData calls, the request tag
                        // and the success check also use the votes value.
                        sortType = 3;
                        url = "https://api.city-media.example/api/votes/detail?id="+news.getId()+"&token="+user.getToken();
                    }else{
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("index", 1);
                        // With no logged-in user, LoginActivity is opened with index 1, and the
                        // return skips building and opening the detail screen.
                        skip(LoginActivity.class, bundle2, false);
                        return;
                    }
                }

                MyUtil.showLog("url", url);

                bundle.putString("url", url);
                // DetailNewsActivity receives sortType as a String, but id and comments as ints
                // converted with StringUtil.StrTrimInt.
                bundle.putString("sortType", sortType+"");
                bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));
                skip(DetailNewsActivity.class, bundle, false);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);
    }

    private void loadingData(boolean isShowDialog, int page){
        // The last argument is the tag that onSuccessCallBack looks for: sortType 2 with
        // serviceType 0 gives 1003. Only sortType 0 to 3 sends a request; any other value does
        // nothing.
        if(sortType ==0) {
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/questions/list?page_size=10&page="+pageNum, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }else if(sortType == 1){
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/complains/list?page_size=10&page="+page, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }else if(sortType == 2){
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/advices/list?page_size=10&page="+pageNum, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }else if(sortType == 3){
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/votes/list?page_size=10&page="+pageNum, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String url) {
        super.onSuccessCallBack(response, url);
        // Only a response whose url ends with the same tag is handled here, for example "1003" for
        // advices with serviceType 0. The base class call above still sees every response.
        if (url.endsWith(String.valueOf(1001+sortType+serviceType))) {
            // A first-page response replaces the list. After a header refresh pageNum is 1, so the
            // old rows are cleared before the new ones are added.
            if(pageNum == 1){
                shopList.clear();
            }
            // Whichever refresh indicator is active is closed before the data is applied.
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }

            PeopleResponseBean shopBean = (PeopleResponseBean) response;
            List<PeopleBean> shopList =  shopBean.getData();
            // A non-empty page is appended, pageNum advances and setCanRefresh is called. For
            // example, after page 1 arrives with 10 rows, pageNum becomes 2.
            if (shopList != null && !shopList.isEmpty()) {
                MyUtil.showLog("1111111", shopList.size()+"aaaaaaaaaa");
                this.shopList.addAll(shopList);
                adapter.notifyDataSetChanged();
                pageNum +=1;
                refresh_layout.setCanRefresh();
            }else {
                // An empty or missing page switches auto refresh off and ends the refresh with a
                // blank text; onHeaderRefresh switches it back on.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                if(pageNum >1 && shopList != null) {
                    this.shopList.addAll(shopList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailureCallBack(String errorString, String url) {
        super.onFailureCallBack(errorString, url);
        // A failed request also switches auto refresh off and shows the error text through
        // setDoneRefresh.
        refresh_layout.setCanAutoRefresh(false);
        refresh_layout.setDoneRefresh(errorString);
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if(!refresh_layout.isCanAutoRefresh()){
            refresh_layout.setCanAutoRefresh(true);
        }
        // Pull-down starts over at page 1, so the success callback clears the old rows.
        pageNum = 1;
        loadingData(false, pageNum);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer and scroll-bottom loads both request the current pageNum, which the last
        // non-empty response has already advanced.
        loadingData(false, pageNum);
    }
    @Override
    public void onScrollBottomRefresh(int visibleItemCount) {
        loadingData(false, pageNum);
    }
}
