/*
 * Shows the vote list as PeopleBean rows in a plain ListView through VoteAdapter, with sortType
 * defaulting to 3 for votes. onViewCreated sends one list request based on the arguments and then
 * builds the list. onSuccessCallBack accepts the response whose url ends with the tag
 * 1001+sortType+serviceType and replaces the shared shopList with its rows. Tapping a row opens
 * DetailNewsActivity with a detail URL carrying the user's token, or opens LoginActivity when no
 * user is logged in.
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
import cn.valrolio.zms.module.home.adapter.VoteAdapter;
import cn.valrolio.zms.module.home.bean.PeopleBean;
import cn.valrolio.zms.module.home.response.PeopleResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.login.bean.UserBean;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class VoteFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnScrollBottomListener{

    private View view;
    private ListView listView;
    private VoteAdapter adapter;
    private  List<PeopleBean> shopList = new ArrayList<>();
    private  int pageNum = 1;//页码
    /**
     * Defaults to 3, the votes branch, but a "type" argument overrides it. Bundle.getInt gives 0
     * for a missing key, so a non-empty bundle without "type" selects 0.
     */
    private int sortType = 3; //大分类的id
    /**
     * Only enters the request tag.
     */
    private int serviceType = 0;//子分类的id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in the field view, which initView uses to find the list.
        view =inflater.inflate(R.layout.fragment_factory_vote, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null && !bundle.isEmpty()){
            sortType = StringUtil.StrTrimInt(bundle.getInt("type"));
            serviceType = StringUtil.StrTrimInt(bundle.getInt("serviceType"));
        }
        // The request is made once the arguments are read, so its URL and tag follow them; with
        // sortType 3 the URL has no page parameter. The response comes back after initView has
        // created the adapter.
        loadingData(false, 1);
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
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        adapter = new VoteAdapter(mActivity);
        listView.setAdapter(adapter);
        // The adapter holds this same list, which onSuccessCallBack clears and refills in place.
        adapter.setData(shopList);
        adapter.setType(sortType);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeopleBean news = (PeopleBean) listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                String url = "";
                // Of these branches, only sortType 3 calls skip, so taps open nothing for the
                // other types.
                if(sortType == 0){
                    url = "https://api.city-media.example/api/questions/detail?id="+news.getId();
                }else if(sortType == 1){
                    url = "https://api.city-media.example/api/complains/detail?id="+news.getId();
                }else if(sortType == 2){
                    url = "https://api.city-media.example/api/advices/detail?id="+news.getId();
                }else if(sortType == 3){
                    UserBean user = DataModule.getInstance().getLoginUserInfo();
                    // In effect this sends a null login user to LoginActivity with index 1.
                    // "".equals is false for both null and a UserBean, so the condition reduces to
                    // the null check.
                    if(DataModule.getInstance().getLoginUserInfo()==null && !"".equals(DataModule.getInstance().getLoginUserInfo())){
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("index", 1);
                        skip(LoginActivity.class, bundle2, false);
                    }else{
                        sortType = 3;
                        // The token comes from the user read above, which the condition leaves
                        // non-null in this branch.
                        url = "https://api.city-media.example/api/votes/detail?id="+news.getId()+"&token="+user.getToken();

                        MyUtil.showLog("url", url);

                        bundle.putString("url", url);
                        // Besides title, id, comments, url and sortType, the vote detail also gets
                        // content_type 2 and the item's image URL.
                        bundle.putInt("content_type", 2);
                        bundle.putString("img_url", news.getImage_url());
                        bundle.putString("sortType", sortType+"");
                        bundle.putString("title", StringUtil.StrTrim(news.getTitle()));
                        bundle.putInt("id", StringUtil.StrTrimInt(news.getId()));
                        bundle.putInt("comments", StringUtil.StrTrimInt(news.getComments()));

                        skip(DetailNewsActivity.class, bundle, false);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {

    }

    /**
     * The last argument is the tag checked in onSuccessCallBack; with the default sortType 3 and
     * serviceType 0 it is 1004. The votes request carries no page parameter.
     */
    private void loadingData(boolean isShowDialog, int page){
        if(sortType ==0) {
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/questions/list?page_size=10&page="+pageNum, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }else if(sortType == 1){
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/complains/list?page_size=10&page="+page, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }else if(sortType == 2){
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/advices/list?page_size=10&page="+pageNum, PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }else if(sortType == 3){
            RequestAPIUtil.requestAPI(this, mActivity, "https://api.city-media.example/api/votes/list", PeopleResponseBean.class, true, 1001+sortType+serviceType);
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String url) {
        super.onSuccessCallBack(response, url);
        if (url.endsWith(String.valueOf(1001+sortType+serviceType))) {
            // Earlier rows are dropped on every accepted response, so the list shows just the
            // latest response.
            if(shopList.size()!=0){
                shopList.clear();
            }
            if(pageNum == 1){
                shopList.clear();
            }
            PeopleResponseBean shopBean = (PeopleResponseBean) response;
            List<PeopleBean> shopList =  shopBean.getData();
            // A non-empty result is added and pageNum goes up by one; the votes URL does not
            // include it.
            if (shopList != null && !shopList.isEmpty()) {
                MyUtil.showLog("1111111", shopList.size()+"aaaaaaaaaa");
                this.shopList.addAll(shopList);
                adapter.notifyDataSetChanged();
                pageNum +=1;
            }else {
                if(pageNum >1 && shopList != null) {
                    this.shopList.addAll(shopList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onFailureCallBack(String errorString, String url) {
        // Failures are left to the base class, and the list keeps its rows.
        super.onFailureCallBack(errorString, url);
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and sends the list request again; the response then replaces the rows.
        pageNum = 1;
        loadingData(false, pageNum);
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }
    @Override
    public void onScrollBottomRefresh(int visibleItemCount) {
    }
}
