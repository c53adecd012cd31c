/*
 * Lists comments for one content item and lets the user post a new one. initData must run before
 * any request, because it loads the content id and type that both request addresses embed from the
 * intent's "data" bundle. The list is paged ten comments at a time under request code 1000, with
 * pageNum reset on pull-down and advanced after each non-empty page. Posting goes through
 * creatCommon under code 1003, or to the login screen when no user info is stored. A post answered
 * with status 200 clears the input and reloads from page 1.
 */
package cn.valrolio.zms.module.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.BaseRespone;
import cn.valrolio.zms.common.data.DataModule;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.common.view.PullToRefreshView;
import cn.valrolio.zms.module.home.adapter.CommentAdapter;
import cn.valrolio.zms.module.home.bean.CommentBean;
import cn.valrolio.zms.module.home.response.CommentResponseBean;
import cn.valrolio.zms.module.login.activity.LoginActivity;
import cn.valrolio.zms.module.pub.util.RequestAPIUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

    //数据列表
    private List<CommentBean> dataList = new ArrayList<CommentBean>();
    //页码
    private int pageNum = 1;

    private ListView listView;
    private PullToRefreshView refresh_layout;//下拉刷新
    private CommentAdapter adapter;

    private EditText editText;
    private ImageView tv_send;

    /**
     * Stays 0 when the intent carries no "data" bundle, and is then sent as content_id 0.
     */
    private int id = 0;
    /**
     * Defaults to 0 when no bundle is supplied; it is passed through unchanged to both the list
     * and the create requests.
     */
    private int content_type;

    private RelativeLayout default_relative;
    private TextView de_text;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_common);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTitle("评论列表");
    }

    @Override
    public void initView() {

        editText = (EditText) findViewById(R.id.editText);
        tv_send = (ImageView) findViewById(R.id.tv_send);


        listView = (ListView) findViewById(R.id.listView);
        refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);

        default_relative = (RelativeLayout) findViewById(R.id.default_relative);
        de_text = (TextView) findViewById(R.id.de_text);

        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(dataList);

    }

    @Override
    public void initData() {
        // Bundle.getInt returns 0 for a missing key, so a bundle lacking "id" or "content_type"
        // yields the same values as no bundle at all.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null){
            id = bundle.getInt("id");
            content_type = bundle.getInt("content_type");
        }
    }

    @Override
    public void setListener() {
        refresh_layout.setOnHeaderRefreshListener(this);
        refresh_layout.setOnFooterRefreshListener(this);
        refresh_layout.setOnScrollBottomListener(this);

        // The send icon reports to this activity's onClick, which routes it by view id.
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send://发表评论
                // Only an empty string is rejected; text of spaces alone has length above 0 and is
                // posted.
                String str = editText.getText().toString();
                if(str.length() > 0){
                    creatCommon(str);
                }else{
                    ToastUtil.showToast("请输入评论内容");
                }
                    break;
        }
    }


    @Override
    public <T> void onSuccessCallBack(T result, String successTag) {
        super.onSuccessCallBack(result, successTag);
        // Tags ending in 1000 carry a comment page and tags ending in 1003 the answer to a post;
        // both codes are the ones passed to requestAPI in this class.
        if (successTag.endsWith(String.valueOf(1000))) {
            // Page 1 replaces the whole list, which keeps a reload after posting from showing old
            // rows twice.
            if (pageNum == 1) {
                dataList.clear();
            }
            if (refresh_layout.isHead()) {
                refresh_layout.onHeaderRefreshComplete();
            }
            if (refresh_layout.isFoot()) {
                refresh_layout.onFooterRefreshComplete();
            }
            CommentResponseBean responseBean = (CommentResponseBean) result;
            List<CommentBean> recordList = responseBean.getData();
            // Example: starting at pageNum 1, a page of ten comments fills dataList with 10 and
            // moves pageNum to 2 for the next pull-up.
            if (recordList != null && !recordList.isEmpty()) {
                dataList.addAll(recordList);
                adapter.notifyDataSetChanged();
                pageNum++;
                refresh_layout.setCanRefresh();
            } else {
                // With no rows returned, auto refresh is switched off and pageNum stays put, so
                // the next pull-up asks for that page again.
                refresh_layout.setCanAutoRefresh(false);
                refresh_layout.setDoneRefresh(" ");
                adapter.notifyDataSetChanged();
            }

            // No comments shows the placeholder and hides both list and refresh layout; the input
            // row is not hidden by this code.
            if (dataList == null || dataList.isEmpty()) {
                default_relative.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                de_text.setText("暂无数据");

            } else {
                default_relative.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.VISIBLE);
            }
        }else if(successTag.endsWith(String.valueOf(1003))){
            // The post answer is read only through its status code; its other fields are not used
            // here.
            BaseRespone resp = (BaseRespone)result;
            // Any status other than 200 leaves the typed text in place and does nothing more here.
            if(resp.getStatus_code() == 200){
                ToastUtil.showToast("评论成功");
                // The list restarts from page 1 so the reload replaces all rows instead of
                // appending to the current ones.
                pageNum = 1;
                requestWorkDiary(true, pageNum);
                // The input is cleared only after a 200 status, so failed posts keep the user's
                // text.
                editText.setText("");
            }
        }

    }

    @Override
    public void onFailureCallBack(String failureMsg, String failureTag) {
        super.onFailureCallBack(failureMsg, failureTag);
        // Only list failures are handled here; a failed post reaches only the base class.
        if (failureTag.endsWith(String.valueOf(1000))) {
            refresh_layout.onHeaderRefreshComplete();
            refresh_layout.onFooterRefreshComplete();
        }
    }

    /**
     * 请求获取数据列表
     *
     * @param showLoadingDialog
     * @param pageNum
     */
    private void requestWorkDiary(boolean showLoadingDialog, int pageNum) {
        // The content id and type set in initData select whose comments are listed, ten per page.
        RequestAPIUtil.requestAPI(this,"https://portal.example/api/comments" + "/list?content_id="+id+"&content_type="+content_type+"&page_size=10&page=" + pageNum, CommentResponseBean.class, true, 1000);
    }

    /**
     * 发表评论
     */
    private void creatCommon(String contennt){
        // Without stored login info no request is made; the user is sent to the login screen and
        // the typed comment is not posted afterwards by this code.
        if(DataModule.getInstance().getLoginUserInfo() != null) {
            // Comment text and token are passed through Uri.encode so spaces, ampersands or other
            // reserved characters cannot split the query string.
            RequestAPIUtil.requestAPI(this, "https://portal.example/api/comments" + "/create?content_id=" + id + "&content_type=" + content_type + "&content=" + Uri.encode(contennt) + "&token=" + Uri.encode(DataModule.getInstance().getLoginUserInfo().getToken()), BaseRespone.class, true, 1003);
        }else{
            Bundle bundle = new Bundle();
            // The login screen receives index 1 in its bundle.
            bundle.putInt("index",1);
            skip(LoginActivity.class, bundle, false);
        }

    }

    @Override
    public void onScrollBottomRefresh(int currentLocation) {
        // Scroll-to-bottom and pull-up both request the current pageNum, which already points past
        // the last page loaded.
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestWorkDiary(false, pageNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Auto refresh is re-enabled in case an earlier empty page turned it off, then paging
        // restarts at page 1.
        if (!refresh_layout.isCanAutoRefresh()) {
            refresh_layout.setCanAutoRefresh(true);
        }
        pageNum = 1;
        requestWorkDiary(false, pageNum);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A returning screen with request and result code 200 reloads the comments from page 1, as
        // a pull-down does.
        if (requestCode == 200 && resultCode == 200) {
            if (!refresh_layout.isCanAutoRefresh()) {
                refresh_layout.setCanAutoRefresh(true);
            }
            pageNum = 1;
            requestWorkDiary(false, pageNum);
        }
    }

}
